/*
 * Checks that PopMenu shows its added items in a popup list anchored to the main screen's toolbar.
 * When a row is tapped, the menu passes that row's position to the click listener and closes
 * itself.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopMenuTest {

    @Test
    public void showsItsItemsUnderTheAnchorAndReportsTheTappedRow() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        List<Integer> clicked = new ArrayList<>();
        // The listener collects each reported position into clicked; the last argument is the
        // screen width in pixels.
        PopMenu popMenu = new PopMenu(activity, clicked::add, activity.getResources().getDisplayMetrics().widthPixels);
        popMenu.addItem(new PopMenuItem("分享", R.drawable.ic_0));
        popMenu.addItem(new PopMenuItem("删除", R.drawable.ic_1));
        popMenu.showAsDropDown(activity.findViewById(R.id.toolbar));

        // The popup is found through the application shadow, which tracks the most recently shown
        // popup window.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Building row 1 with a null convert view checks that position 1 maps to the second added
        // item.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("删除", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // Clicking position 1 must reach the listener as 1 and dismiss the popup.
        list.performItemClick(row, 1, 1);
        assertEquals(List.of(1), clicked);
        assertFalse(popup.isShowing());
    }
}
