/*
 * A Robolectric test of the photo information screen. It feeds photos from the test resources in
 * three ways: the picker result, an ACTION_SEND stream and an ACTION_VIEW uri. It checks the tab
 * titles, one per metadata directory, the hidden add-photo view, copying a row to the clipboard,
 * and that a PNG or a JPEG without Exif empties the pager with its own Toast.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoInfoActivityTest {

    static Uri testPhoto(String name) throws Exception {
        // A file: uri, so PhotoUtils.getPath returns the file's own path without querying a
        // provider.
        return Uri.fromFile(new File(PhotoInfoActivityTest.class.getResource("/" + name).toURI()));
    }

    /** Taps the add-photo view and answers the picker with the photo. */
    private static PhotoInfoActivity pick(PhotoInfoActivity activity, String name) throws Exception {
        activity.findViewById(R.id.iv_add_photo).performClick();
        // The picker is not run. Its intent is taken and answered directly with RESULT_OK and the
        // photo's uri.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(testPhoto(name)));
        // The layout request and the 100 ms idle let the pager lay out and attach its fragments
        // before the tabs are read.
        activity.findViewById(R.id.pager).requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static List<String> tabTitles(PhotoInfoActivity activity) {
        ViewPager pager = activity.findViewById(R.id.pager);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i).toString());
        }
        return titles;
    }

    @Test
    public void pickedJpegGivesOneTabPerDirectoryAndRowsCopyToClipboard() throws Exception {
        PhotoInfoActivity activity = pick(Robolectric.setupActivity(PhotoInfoActivity.class), "canon.jpg");
        assertEquals(List.of("Exif IFD0", "Exif SubIFD", "Jpeg"), tabTitles(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tabs).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_add_photo).getVisibility());

        // Clicks row 1 of the first fragment's list, the Exif IFD0 page. The clip holds that row's
        // label and value joined by " - ".
        ListView rows = activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_photo_info);
        rows.performItemClick(null, 1, 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("相机型号 - Canon EOS 5D", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void sentOrViewedImageIsShownLikeAPickedOne() throws Exception {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, testPhoto("nikon.jpg"));
        PhotoInfoActivity activity = Robolectric.buildActivity(PhotoInfoActivity.class, send).setup().get();
        // The Nikon photo also carries GPS data, so a fourth tab appears.
        assertEquals(List.of("Exif IFD0", "Exif SubIFD", "Jpeg", "GPS"), tabTitles(activity));

        // the make, not the model "DMC-GH4", names the maker note
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(testPhoto("panasonic.jpg"), "image/jpeg");
        activity = Robolectric.buildActivity(PhotoInfoActivity.class, view).setup().get();
        assertEquals(List.of("Exif IFD0", "Exif SubIFD", "Jpeg", "Panasonic Makernote"), tabTitles(activity));

        // a uri with no file path behind it leaves the add-photo view
        view.setDataAndType(Uri.parse("content://org.vv.camera.other/images/1"), "image/jpeg");
        activity = Robolectric.buildActivity(PhotoInfoActivity.class, view).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_add_photo).getVisibility());
    }

    @Test
    public void pngAndJpegWithoutExifGiveTheirToastsAndEmptyThePager() throws Exception {
        PhotoInfoActivity activity = pick(Robolectric.setupActivity(PhotoInfoActivity.class), "canon.jpg");
        // Picked after a good photo, so the test proves the old tabs are cleared. The PNG gives
        // the same Toast that WatermarkExifActivity shows for files it cannot read.
        pick(activity, "picture.png");
        assertEquals("无法解析次图片格式，请选择JPG照片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tabTitles(activity).size());

        pick(activity, "nikon.jpg");
        // Again a populated pager comes first, then a JPEG with no Exif data, which must clear it
        // and show the no-Exif Toast.
        pick(activity, "no_exif.jpg");
        assertEquals("照片无Exif信息", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tabTitles(activity).size());
    }
}
