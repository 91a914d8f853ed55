/*
 * Checks the EXIF watermark screen. A picked JPEG with EXIF data gets a text line drawn over its
 * bottom rows and is saved under the app's folder, with a toast naming the file. A JPEG without
 * EXIF and a PNG are each refused with their own toast. pick repeats the picker handshake that
 * each test needs.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatermarkExifActivityTest {

    private static WatermarkExifActivity pick(Uri photo) {
        // Grid item 2 opens this screen; the tap starts the picker, which is answered at once with
        // the given uri.
        WatermarkExifActivity activity = EVCalcActivityTest.openFromGrid(WatermarkExifActivity.class, 2).get();
        activity.findViewById(R.id.iv_add_photo).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        return activity;
    }

    /** Counts the pixels of rows [from, to) that differ between the two bitmaps. */
    private static int differing(Bitmap a, Bitmap b, int from, int to) {
        // Both bitmaps need at least `to` rows, and b at least a's width, or getPixel throws.
        int count = 0;
        for (int y = from; y < to; y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void exifLineIsDrawnAlongTheBottomAndSaved() throws Exception {
        Uri photo = PhotoInfoActivityTest.testPhoto("canon.jpg");
        WatermarkExifActivity activity = pick(photo);
        // The shown bitmap is compared pixel by pixel with the file freshly decoded from disk.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_add_photo)).getDrawable()).getBitmap();
        Bitmap original = BitmapFactory.decodeFile(photo.getPath());
        // Rows 0 to 199 must match exactly, so the drawing stays within the last 40 rows of the
        // 240-row photo.
        assertEquals(0, differing(shown, original, 0, 200));
        // More than 100 changed pixels in rows 200 to 239 shows that the text was drawn there.
        assertTrue(differing(shown, original, 200, 240) > 100);

        // The saved file's name is "watermark_" followed by the picked file's name.
        File saved = new File(Environment.getExternalStorageDirectory(), "org.vv.camera.pro/watermark_canon.jpg");
        assertEquals("已保存：" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        Bitmap decoded = BitmapFactory.decodeFile(saved.getPath());
        // The saved image keeps the photo's 320 by 240 size, so the line is drawn over the photo
        // rather than in an added band.
        assertEquals(320, decoded.getWidth());
        assertEquals(240, decoded.getHeight());
    }

    @Test
    public void photosWithoutExifOrNotJpegAreRefused() throws Exception {
        pick(PhotoInfoActivityTest.testPhoto("no_exif.jpg"));
        assertEquals("照片无Exif信息", ShadowToast.getTextOfLatestToast());
        // No watermark file may be written for the refused photo.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "org.vv.camera.pro/watermark_no_exif.jpg").exists());

        pick(PhotoInfoActivityTest.testPhoto("picture.png"));
        // The PNG is refused with a different message from the one for missing EXIF.
        assertEquals("无法解析次图片格式，请选择JPG照片", ShadowToast.getTextOfLatestToast());
    }
}
