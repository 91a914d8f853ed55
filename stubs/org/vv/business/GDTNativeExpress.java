package org.vv.business;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Stand-in for the ad service's native express ad. The ad service is not rebuilt here: refreshAd
 * puts no ad into the container.
 */
public class GDTNativeExpress {

    public void refreshAd(Activity activity, ViewGroup container) {
    }
}
