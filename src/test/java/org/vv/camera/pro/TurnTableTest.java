/*
 * Exercises the ISO and depth-of-field dial screens by feeding synthetic circular drags into their
 * views and reading back each disc's angle. It also covers how the depth-of-field screen's radio
 * buttons, pager and panned background stay in step, and the disc layout in landscape. The
 * unsigned angle helper in CalcUtils is checked with small coordinates.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.vv.camera.business.CalcUtils;

@RunWith(RobolectricTestRunner.class)
public class TurnTableTest {

    /** Drags around (cx, cy) at radius r from the angle a0 to a1, in degrees clockwise from straight up. */
    static void drag(View view, float cx, float cy, float r, double a0, double a1) {
        // One timestamp serves as both down time and event time for all four events.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // For a0 200 and a1 170 the angles are 200, 185, 170, 170. The middle move crosses
        // straight down, and the up event lands where the last move did.
        double[] angles = {a0, (a0 + a1) / 2, a1, a1};
        for (int i = 0; i < actions.length; i++) {
            double rad = Math.toRadians(angles[i]);
            // Angle 0 maps to (cx, cy - r), straight up, and 90 maps to (cx + r, cy), to the
            // right. Because screen y grows downward, increasing angles run clockwise.
            view.onTouchEvent(MotionEvent.obtain(t, t, actions[i],
                    (float) (cx + r * Math.sin(rad)), (float) (cy - r * Math.cos(rad)), 0));
        }
    }

    private static ISOTurnTableView isoView(ISOTurnTableActivity activity) {
        return (ISOTurnTableView) ((LinearLayout) activity.findViewById(R.id.ll_view)).getChildAt(0);
    }

    @Test
    public void isoDragsTurnTheirDiscAndAnglesComeBackOnTheNextVisit() {
        ActivityController<ISOTurnTableActivity> controller = EVCalcActivityTest.openFromGrid(ISOTurnTableActivity.class, 4);
        ISOTurnTableView view = isoView(controller.get());
        // A radius just outside radiusCenter lands on the bottom disc, which turns by the drag's
        // 30 degrees while the centre disc stays put.
        drag(view, view.centerX, view.centerY, view.radiusCenter + 20, 0, 30);
        assertEquals(30, view.getDegreesFromBottomBG(), 0.01);
        assertEquals(0, view.getDegreesFromCenterBG(), 0.01);
        // Half of radiusCenter is inside the centre disc. Dragging from 90 back to 45 is
        // counter-clockwise, so its angle becomes -45.
        drag(view, view.centerX, view.centerY, view.radiusCenter / 2f, 90, 45);
        assertEquals(-45, view.getDegreesFromCenterBG(), 0.01);
        assertEquals(30, view.getDegreesFromBottomBG(), 0.01);
        // Across straight down, counter-clockwise and back
        drag(view, view.centerX, view.centerY, view.radiusCenter / 2f, 200, 170);
        // The 30-degree turn across 180 must count as exactly -30, with no jump of 360.
        assertEquals(-75, view.getDegreesFromCenterBG(), 0.01);
        drag(view, view.centerX, view.centerY, view.radiusCenter / 2f, 170, 200);
        assertEquals(-45, view.getDegreesFromCenterBG(), 0.01);

        // Destroying the activity and opening a fresh one shows that both angles outlive the view.
        controller.pause().stop().destroy();
        ISOTurnTableView again = isoView(Robolectric.setupActivity(ISOTurnTableActivity.class));
        assertEquals(30, again.getDegreesFromBottomBG(), 0.01);
        assertEquals(-45, again.getDegreesFromCenterBG(), 0.01);
    }

    @Test
    public void dofPagerFollowsTheRadiosPansTheBackgroundAndPagesTurn() {
        JSTurnTableActivity activity = EVCalcActivityTest.openFromGrid(JSTurnTableActivity.class, 5).get();
        ViewPager pager = activity.findViewById(R.id.pager);
        RadioGroup radios = activity.findViewById(R.id.rg_nav);
        assertEquals(4, pager.getAdapter().getCount());

        ((RadioButton) activity.findViewById(R.id.radio2)).setChecked(true);
        assertEquals(2, pager.getCurrentItem());

        ImageView background = activity.findViewById(R.id.iv);
        float[] before = new float[9], after = new float[9];
        // getImageMatrix returns the view's own matrix, so a copy is needed to keep the values
        // from before the page change.
        new Matrix(background.getImageMatrix()).getValues(before);
        // The page change must check radio3 and shift the background left, which lowers its x
        // translation.
        pager.setCurrentItem(3, false);
        assertEquals(R.id.radio3, radios.getCheckedRadioButtonId());
        new Matrix(background.getImageMatrix()).getValues(after);
        assertTrue(after[Matrix.MTRANS_X] < before[Matrix.MTRANS_X]);

        // This is the pager's first child. radiusTop/2 lands on its top disc, and radiusTop + 10
        // lands on the bottom disc.
        JSTurnTableView page = (JSTurnTableView) pager.getChildAt(0);
        drag(page, page.centerX, page.centerY, page.radiusTop / 2f, 0, 60);
        assertEquals(60, page.getDegreesFromTopBG(), 0.01);
        assertEquals(0, page.getDegreesFromBottomBG(), 0.01);
        // As on the ISO screen, a drag across straight down turns the disc back by exactly 30
        // degrees.
        drag(page, page.centerX, page.centerY, page.radiusTop / 2f, 200, 170);
        assertEquals(30, page.getDegreesFromTopBG(), 0.01);
        drag(page, page.centerX, page.centerY, page.radiusTop / 2f, 170, 200);
        assertEquals(60, page.getDegreesFromTopBG(), 0.01);
        // The drag from 0 to -20 is counter-clockwise, so the bottom disc ends at -20 while the
        // top disc keeps 60.
        drag(page, page.centerX, page.centerY, page.radiusTop + 10, 0, -20);
        assertEquals(-20, page.getDegreesFromBottomBG(), 0.01);
    }

    @Test
    @Config(qualifiers = "land")
    public void dofDiscsFitALandscapeScreen() {
        JSTurnTableActivity activity = EVCalcActivityTest.openFromGrid(JSTurnTableActivity.class, 5).get();
        JSTurnTableView page = (JSTurnTableView) ((ViewPager) activity.findViewById(R.id.pager)).getChildAt(0);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // In landscape the disc centre must lie further right than it lies down, and the bottom
        // disc's diameter must fit within the screen height.
        assertTrue(page.centerX > page.centerY);
        assertTrue(2 * page.radiusBottom <= height);
    }

    @Test
    public void degreesBetweenRaysAreUnsignedAndZeroAtTheCentre() {
        // The first pair is the vertex. Rays from (10,10) to (10,0), pointing up, and to (20,10),
        // pointing right, make 90 degrees.
        assertEquals(90, CalcUtils.calcDegreesByCoordinate(10, 10, 10, 0, 20, 10), 0.001);
        // Swapping the two rays still gives 90, so the result carries no sign.
        assertEquals(90, CalcUtils.calcDegreesByCoordinate(10, 10, 20, 10, 10, 0), 0.001);
        // Opposite rays give 180.
        assertEquals(180, CalcUtils.calcDegreesByCoordinate(10, 10, 10, 0, 10, 30), 0.001);
        // From (0,0), the point (5,0) lies along x and (3,3) lies on the diagonal, so the angle is
        // 45.
        assertEquals(45, CalcUtils.calcDegreesByCoordinate(0, 0, 5, 0, 3, 3), 0.001);
        // A ray of zero length, whose end sits on the vertex, must give 0.
        assertEquals(0, CalcUtils.calcDegreesByCoordinate(10, 10, 10, 10, 20, 10), 0.001);
    }
}
