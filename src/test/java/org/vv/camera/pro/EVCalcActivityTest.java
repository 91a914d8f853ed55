/*
 * A Robolectric test that reaches the EV calculator through the main grid, moves the seek bars and
 * checks the labels and the EV result. openFromGrid is also used by JSCalcActivityTest.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EVCalcActivityTest {

    /** Taps grid cell {@code position} of the main screen and starts the screen it asks for. */
    static <T extends android.app.Activity> ActivityController<T> openFromGrid(Class<T> screen, int position) {
        // setupActivity runs MainActivity through create, start and resume, so the grid and its
        // adapter exist.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        GridView grid = main.findViewById(R.id.gv_catelog);
        // A null view is passed. The test relies only on the position and id reaching the grid's
        // item-click handling.
        grid.performItemClick(null, position, position);
        // Takes the intent the click started and checks that it targets the requested screen. The
        // screen is then built from that same intent, so any extras it carries arrive too.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String text(EVCalcActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void barsSetTheirLabelsAndTheEv() {
        // Position 1 is the EV calculator's cell. MainActivityTest lists the same order.
        EVCalcActivity activity = openFromGrid(EVCalcActivity.class, 1).get();
        assertEquals("F1", text(activity, R.id.tv_a));
        assertEquals("1秒", text(activity, R.id.tv_k));
        assertEquals("ISO 100", text(activity, R.id.tv_iso));
        SeekBar a = activity.findViewById(R.id.skb_a), k = activity.findViewById(R.id.skb_k);
        SeekBar iso = activity.findViewById(R.id.skb_iso), ev = activity.findViewById(R.id.skb_ev);
        // From the starting F1, 1秒 and ISO 100, moving the ISO bar to 5 gives an EV of +1.
        iso.setProgress(5);
        assertEquals("+1", text(activity, R.id.tv_ev));

        a.setProgress(10);
        k.setProgress(16);
        iso.setProgress(4);
        assertEquals("F2.8", text(activity, R.id.tv_a));
        assertEquals("8秒", text(activity, R.id.tv_k));
        // With F2.8, 8秒 and ISO bar 4, the EV is 0 and the EV bar reads 4. ISO bar 6 (ISO 400)
        // then gives +2 and bar 6, so the bar shows EV plus 4.
        assertEquals("0", text(activity, R.id.tv_ev));
        assertEquals(4, ev.getProgress());

        iso.setProgress(6);
        assertEquals("ISO 400", text(activity, R.id.tv_iso));
        assertEquals("+2", text(activity, R.id.tv_ev));
        assertEquals(6, ev.getProgress());

        // past +4 and below -4 the EV bar stays at its ends
        a.setProgress(13);
        // Aperture at 13 pushes the EV past +4, and the bar stops at 8. Both bars at 0 give -24,
        // and the bar stops at 0 while the label still shows -24.
        assertEquals(8, ev.getProgress());
        a.setProgress(0);
        k.setProgress(0);
        assertEquals(0, ev.getProgress());
        assertEquals("-24", text(activity, R.id.tv_ev));
    }
}
