/*
 * A Robolectric test of the main screen. It covers the eight grid cells, each with an icon, its
 * name from activity.names and the screen it opens. It also covers the toolbar navigation button
 * that opens InfoMenuActivity, and the exit dialog shown on back.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new test instance for each test method, so every test gets a freshly created,
     * started and resumed MainActivity.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void gridShowsEightCellsAndEachOpensItsScreen() {
        GridView grid = activity.findViewById(R.id.gv_catelog);
        assertEquals(8, grid.getAdapter().getCount());
        // The array order must match the grid positions, since cell i is expected to open
        // screens[i].
        Class<?>[] screens = {PhotoInfoActivity.class, EVCalcActivity.class, WatermarkExifActivity.class,
                JSCalcActivity.class, ISOTurnTableActivity.class, JSTurnTableActivity.class,
                PhotoLargeImageActivity.class, FeedActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Asks the adapter for a fresh cell, so the icon and label are checked as the adapter
            // builds them.
            android.view.View cell = grid.getAdapter().getView(i, null, grid);
            assertNotNull(((ImageView) cell.findViewById(R.id.iv_logo)).getDrawable());
            assertEquals(activity.names[i], ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
            grid.performItemClick(cell, i, i);
            // getNextStartedActivity removes the intent it returns, so each loop round sees only
            // the start caused by its own click.
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("照片信息", activity.names[0]);
    }

    @Test
    public void navigationButtonOpensInfoMenu() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        // the navigation button is the toolbar's image button child
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(InfoMenuActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsExitDialogWhoseButtonsWork() {
        // Back must be consumed (true) and must show a dialog instead of closing the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // no app store here: 支持 must not crash, and leaves the activity open
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs whatever the click posted before the dismissal is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button finishes MainActivity.
        assertTrue(activity.isFinishing());
    }
}
