package org.vv.business;

import android.app.Activity;

/**
 * Stand-in for the ad service's banner. The ad service is not rebuilt here: creating one shows no
 * ad and leaves the screen as it is.
 */
public class GDTBanner {

    public GDTBanner(Activity activity) {
    }
}
