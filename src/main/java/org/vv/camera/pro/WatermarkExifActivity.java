/*
 * Lets the user pick a photo and draws a line of its Exif data onto a copy. The picker result goes
 * through PhotoUtils.getPath to a file. metadata-extractor reads five tags, and the ones present
 * are joined into one line. The photo is then decoded as a mutable bitmap, and the line is drawn
 * near its bottom-left corner. The result is shown in the view that was tapped, and it is written
 * as a JPEG under a folder named after the package on external storage. Each step stops with a
 * Toast when the file has no readable JPEG metadata or none of the five tags.
 */
package org.vv.camera.pro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.vv.business.GDTBanner;

/**
 * Exif水印: draws a photo's model, focal length, aperture, exposure time and ISO along the bottom of
 * a copy of it, and saves the copy beside the crop file of PhotoLargeImageActivity.
 */
public class WatermarkExifActivity extends AppCompatActivity {

    /**
     * Only results carrying this code are handled in onActivityResult.
     */
    public static final int REQUEST_CODE_ALBUM = 0x102;

    ImageView ivAddPhoto;
    TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Reuses the large-image layout. The same view is the tap target for picking and then
        // shows the marked photo.
        ivAddPhoto = findViewById(R.id.iv_add_photo);
        ivAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoUtils.openPic(WatermarkExifActivity.this, REQUEST_CODE_ALBUM);
            }
        });
        tvTip = findViewById(R.id.tv_tip);

        new GDTBanner(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // A cancelled picker or a result without a uri is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_ALBUM && imageReturnedIntent.getData() != null) {
            String path = PhotoUtils.getPath(this, imageReturnedIntent.getData());
            // A null path becomes an empty File. Reading it fails with an IOException, so the user
            // gets the "not a JPG" Toast instead of a crash.
            addWatermark(new File(path == null ? "" : path));
        }
    }

    private void addWatermark(File imageFile) {
        // Stays null after either exception, so both failures end at the same Toast below.
        Metadata metadata = null;
        try {
            metadata = JpegMetadataReader.readMetadata(imageFile);
        } catch (JpegProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (metadata == null) {
            Toast.makeText(this, "无法解析次图片格式，请选择JPG照片", Toast.LENGTH_SHORT).show();
            return;
        }

        // model  focal length  aperture  exposure time  ISO, leaving out the tags the photo lacks
        Directory ifd0 = metadata.getDirectory(ExifIFD0Directory.class);
        Directory subIfd = metadata.getDirectory(ExifSubIFDDirectory.class);
        StringBuilder text = new StringBuilder();
        append(text, ifd0, ExifIFD0Directory.TAG_MODEL, "");
        append(text, subIfd, ExifSubIFDDirectory.TAG_FOCAL_LENGTH, "");
        append(text, subIfd, ExifSubIFDDirectory.TAG_FNUMBER, "");
        append(text, subIfd, ExifSubIFDDirectory.TAG_EXPOSURE_TIME, "");
        // Only ISO gets a prefix. A description of "400" becomes "ISO 400  ", while the other four
        // tags appear as bare descriptions.
        append(text, subIfd, ExifSubIFDDirectory.TAG_ISO_EQUIVALENT, "ISO ");
        // Empty only when all five tags are missing. Any one present tag is enough to draw.
        if (text.length() == 0) {
            Toast.makeText(this, "照片无Exif信息", Toast.LENGTH_SHORT).show();
            return;
        }

        // decoded mutable, so the text goes straight onto it: the file stays as it was
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        Bitmap marked = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        Canvas canvas = new Canvas(marked);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text scales with the photo. A 3000 px wide photo gets 100 px text.
        paint.setTextSize(marked.getWidth() / 30f);
        // A 2 px black shadow offset by 1 px keeps the white text visible on light parts of the
        // picture.
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
        // The trim drops the two trailing spaces left by append. With 100 px text, drawing starts
        // 50 px from the left edge, and the baseline sits 50 px above the bottom edge.
        canvas.drawText(text.toString().trim(), paint.getTextSize() / 2,
                marked.getHeight() - paint.getTextSize() / 2, paint);

        ivAddPhoto.setImageBitmap(marked);
        tvTip.setVisibility(View.GONE);

        // The name keeps the picked file's name with a prefix. Marking the same photo again
        // overwrites the earlier copy.
        File markedFile = new File(Environment.getExternalStorageDirectory(),
                getPackageName() + "/watermark_" + imageFile.getName());
        // Creates the package-named folder if it is missing. The result of mkdirs is not checked,
        // so a failure shows up as the IOException below.
        markedFile.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(markedFile)) {
            // Written as JPEG at quality 90. The "saved" Toast appears only after compress returns
            // without an exception.
            marked.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Toast.makeText(this, "已保存：" + markedFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends prefix, description and two spaces when the directory has a description for the tag.
     * A null directory or tag adds nothing.
     */
    private static void append(StringBuilder text, Directory directory, int tagType, String prefix) {
        String description = directory == null ? null : directory.getDescription(tagType);
        if (description != null) {
            text.append(prefix).append(description).append("  ");
        }
    }

    /**
     * Up and back both finish with the same right-slide animation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
