/*
 * Drives the large-image screen through one photo's whole life. A first tap on the empty image
 * opens the gallery picker, and the picked file goes through the crop screen. The cropped result
 * is then shown, a second tap shares it, and a tap after the cropped file is deleted only shows a
 * toast. Each step depends on the one before, because the same image view decides from the
 * screen's state what a tap does.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoLargeImageActivityTest {

    @Test
    public void pickedImageIsCroppedShownAndShared() throws Exception {
        // openFromGrid returns a controller for grid item 6, and get() takes the activity it
        // created.
        PhotoLargeImageActivity activity = EVCalcActivityTest.openFromGrid(PhotoLargeImageActivity.class, 6).get();
        ImageView image = activity.findViewById(R.id.iv_add_photo);
        // With no image loaded yet, the tap must start the gallery picker and wait for its result.
        image.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());

        // Files.copy throws if the target already exists, so this path must be free when the run
        // starts.
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/picked.jpg");
        picked.getParentFile().mkdirs();
        Files.copy(Paths.get(getClass().getResource("/canon.jpg").toURI()), picked.toPath());
        // The picker is answered with a file uri, which the crop step must then read.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // setup() runs the cropper's onCreate, which reads, writes and finishes in one go, so its
        // result code is ready on the next line.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Passing the cropper's own result intent back lets the screen read the output uri from
        // it.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());

        // This path is used only to delete the crop output later; it is where the screen is
        // expected to have written that output.
        File cropped = new File(Environment.getExternalStorageDirectory(), "org.vv.camera.pro/crop_photo.jpg");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tip).getVisibility());
        // The bitmap the view now draws must be 320 pixels wide.
        assertEquals(320, image.getDrawable().getIntrinsicWidth());

        // With an image loaded, the same tap now shares instead of picking, and it is a plain
        // start rather than a start for a result.
        image.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Once the file is gone, a tap must report the missing file with a toast.
        cropped.delete();
        image.performClick();
        assertEquals("Image file is not exists！", ShadowToast.getTextOfLatestToast());
    }
}
