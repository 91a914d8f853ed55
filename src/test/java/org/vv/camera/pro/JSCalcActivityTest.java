/*
 * A Robolectric test of the depth-of-field calculator. It opens the screen from the main grid,
 * chooses camera, sensor, focal length, aperture and unit from the five spinners, and types
 * distances. It then checks the hyperfocal distance, near and far limits, total depth and circle
 * of confusion, including the infinite far limit and the unit switch.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSCalcActivityTest {

    private JSCalcActivity activity;

    /** Lets the loader threads finish and the main looper run their messages and the layout. */
    private void settle() throws InterruptedException {
        // Each of the ten rounds sleeps 20 ms of real time, giving the loader threads time to
        // post, then advances the main looper 100 ms to run what they posted.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void select(int spinnerId, String name) throws InterruptedException {
        Spinner spinner = activity.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared with equals, so the label must match the spinner's item exactly,
            // including spaces and brackets.
            if (name.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                // A new selection can start more loading, so each pick settles before the next
                // spinner is used.
                settle();
                return;
            }
        }
        // Fails with the label when no item matches, instead of testing with a wrong selection.
        throw new AssertionError(name + " is not offered");
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenLensAndDistanceGiveTheDepthOfField() throws Exception {
        activity = EVCalcActivityTest.openFromGrid(JSCalcActivity.class, 3).get();
        settle();
        select(R.id.sp0, "Digital SLRs");
        select(R.id.sp1, "全画幅 (36x24mm)");
        select(R.id.sp2, "50mm");
        select(R.id.sp3, "f/8");
        select(R.id.sp4, "米");
        EditText distance = activity.findViewById(R.id.et_ffl);
        // The assertions follow setText with no settle, so the results must update on the text
        // change itself. At 3 m with 50mm and f/8 on full frame, the total of 1.85 is the far
        // limit 4.19 minus the near limit 2.34.
        distance.setText("3");
        assertEquals("10.5 米", text(R.id.tv_super_focal_distance));
        assertEquals("3.0米", text(R.id.tv_fd));
        assertEquals("2.34米", text(R.id.tv_nearest));
        assertEquals("4.19米", text(R.id.tv_farthest));
        assertEquals("1.85米", text(R.id.tv_total_depth_of_field));
        assertEquals("0.03 mm", text(R.id.tv_circle_of_diffusion));

        // at or past the hyperfocal distance the far side is infinite
        distance.setText("20");
        assertEquals("无穷远", text(R.id.tv_farthest));
        assertEquals("无穷远", text(R.id.tv_after_the_depth_of_field));
        assertEquals("6.86米", text(R.id.tv_nearest));

        // an empty field or a lone point keeps the last results; another unit recomputes them
        distance.setText("");
        assertEquals("6.86米", text(R.id.tv_nearest));
        distance.setText(".");
        assertEquals("6.86米", text(R.id.tv_nearest));
        select(R.id.sp4, "英尺");
        // 34.3 feet is the 10.5 m hyperfocal distance converted to feet.
        assertEquals("34.3 英尺", text(R.id.tv_super_focal_distance));
    }
}
