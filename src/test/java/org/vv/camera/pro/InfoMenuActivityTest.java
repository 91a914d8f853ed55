/*
 * A Robolectric test of the info screen. It checks that the about text begins with the app name
 * and ends with the version, each on its own line. It then checks that the two buttons open
 * UserProtocolActivity in agreement mode and in privacy mode, with matching titles.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.thjhsoft.protocal.UserProtocolActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoMenuActivityTest {

    @Test
    public void showsAboutWithVersionAndOpensAgreementAndPrivacyPolicy() {
        InfoMenuActivity activity = Robolectric.setupActivity(InfoMenuActivity.class);
        String info = ((TextView) activity.findViewById(R.id.tv_info)).getText().toString();
        // System.lineSeparator() is the separator the test expects between the name and the
        // version.
        assertTrue(info.startsWith("摄影助手" + System.lineSeparator()));
        assertTrue(info.endsWith(System.lineSeparator() + "2.15"));

        String[] titles = {"用户协议", "隐私政策"};
        int[] buttons = {R.id.btn_agree, R.id.btn_safe};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(UserProtocolActivity.class.getName(), started.getComponent().getClassName());
            // The default passed is the opposite of the expected value, so a missing isAgreement
            // extra fails the assertion instead of passing by accident.
            assertEquals(i == 0, started.getBooleanExtra("isAgreement", i != 0));
            // Built from the started intent, so the title check covers how the protocol screen
            // reads that extra.
            UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, started).setup().get();
            assertEquals(titles[i], protocol.getTitle().toString());
        }
    }
}
