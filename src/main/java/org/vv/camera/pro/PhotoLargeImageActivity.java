/*
 * Lets the user pick an image from the album, crop it with the uCrop library, show the crop and
 * share it. takePhotoFromAlbum prepares a fixed crop output file in external storage and opens the
 * album under REQUEST_CODE_ALBUM. onActivityResult turns the picked uri into a file uri, a
 * FileProvider content uri from Android 7.0, and starts uCrop writing to cropImageUri; the crop
 * result is decoded into the image view. Before a crop, tapping the image opens the album; after
 * one, tapping it shares the crop file. cropImageFile and cropImageUri are shared across these
 * steps, so the album step has to run before a crop result comes back.
 */
package org.vv.camera.pro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileNotFoundException;

import org.vv.business.GDTBanner;

/**
 * 图片Exif信息展示
 *
 */
public class PhotoLargeImageActivity extends AppCompatActivity {
    /**
     * Log tag; it carries the same text as the other activity's, so both appear under one tag.
     */
    private static final String TAG = "PhotoInfoActivity";


    ImageView ivAddPhoto;
    TextView tvTip;


    /**
     * Results under this code are decoded from cropImageUri, like uCrop results.
     */
    public static final int REQUEST_CODE_CROP = 0x101;
    public static final int REQUEST_CODE_ALBUM = 0x102;
    /**
     * File uri of cropImageFile, set when the album result arrives; it is uCrop's destination and
     * what the crop branch decodes.
     */
    private Uri cropImageUri;

    private File cropImageFile;//要剪裁的图片文件


    /**
     * The output file has to exist in cropImageFile before the album result arrives, because that
     * result builds cropImageUri from it.
     */
    private void takePhotoFromAlbum() {
        initTmpImageFile();
        PhotoUtils.openPic(this, REQUEST_CODE_ALBUM);
    }

    /**
     * The file is created once per activity instance as crop_photo.jpg in a folder named after the
     * package under external storage, so each new crop overwrites the last. Missing parent folders
     * are created first.
     */
    private void initTmpImageFile() {
        if (cropImageFile==null) {
            cropImageFile = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/crop_photo.jpg");
        }

        if (!cropImageFile.getParentFile().exists()) {
            cropImageFile.getParentFile().mkdirs();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image);

        ivAddPhoto = findViewById(R.id.iv_add_photo);
        ivAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhotoFromAlbum();
            }
        });

        tvTip = findViewById(R.id.tv_tip);

        new GDTBanner(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        Bitmap bitmap=null;

        Log.d(TAG, requestCode + "");
        switch (resultCode) {
            case RESULT_CANCELED:
                break;

            case RESULT_OK:
                switch (requestCode) {

                    case REQUEST_CODE_CROP:
                        bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                        if (bitmap != null) {
                            ivAddPhoto.setVisibility(View.VISIBLE);
                            tvTip.setVisibility(View.GONE);
                            ivAddPhoto.setImageBitmap(bitmap);
                            // After a crop the tap no longer opens the album; it shares the crop
                            // file, or shows a toast when the file is missing.
                            ivAddPhoto.setOnClickListener(view -> {
                                if (cropImageFile == null || !cropImageFile.exists()) {
                                    ToastUtils.showShort(this, "Image file is not exists！");
                                    return;
                                }


                                shareImage(cropImageFile);
                            });

                        }
                        break;

                    case REQUEST_CODE_ALBUM:
                        // A result without a data uri starts no crop.
                        if (imageReturnedIntent.getData() != null) {
                            cropImageUri = Uri.fromFile(cropImageFile);
                            Uri oldUri = imageReturnedIntent.getData();
                            String path = PhotoUtils.getPath(this, oldUri);
                            // A uri with no file path behind it is ignored, as no pick.
                            if (path == null) {
                                break;
                            }
                            File file = new File(path);
                            Uri newUri = Uri.fromFile(file);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                //通过FileProvider创建一个content类型的Uri（android 7.0需要这样的方法跨应用访问）
                                newUri = FileProvider.getUriForFile(this, Constants.FILE_CONTENT_FILEPROVIDER, file);

                            }

                            // uCrop reads the picked image from newUri and writes the crop to
                            // cropImageUri; its result returns under UCrop.REQUEST_CROP.
                            UCrop.of(newUri, cropImageUri).start(this);
                        }
                        break;
                    case UCrop.REQUEST_CROP: //UCrop 剪裁方式

                        // The decoded bitmap comes from the output uri in uCrop's result intent; a
                        // null bitmap leaves the view unchanged.
                        bitmap = PhotoUtils.getBitmapFromUri(UCrop.getOutput(imageReturnedIntent), this);
                        if (bitmap != null) {
                            ivAddPhoto.setVisibility(View.VISIBLE);
                            tvTip.setVisibility(View.GONE);
                            ivAddPhoto.setImageBitmap(bitmap);
                            ivAddPhoto.setOnClickListener(view -> {
                                if (cropImageFile == null || !cropImageFile.exists()) {
                                    ToastUtils.showShort(this, "Image file is not exists！");
                                    return;
                                }

                                shareImage(cropImageFile);
                            });

                        }


                        break;
                    default:
                        break;
                }


        }
    }

    /**
     * 分享图片
     */
    private void shareImage(File file) {


        // From Android 7.0 the file is added to MediaStore and its content uri is shared; earlier
        // releases share a plain file uri.
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = null;
            try {
                url = MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), "share image");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // insertImage answers null when the gallery refuses the file, and nothing is shared.
            if (url == null) {
                Toast.makeText(this, "图片分享失败", Toast.LENGTH_SHORT).show();
                return;
            }
            uri = Uri.parse(url);

        } else {
            uri = Uri.fromFile(file);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
        share.setType("image/*");

        // The chooser is titled "share" and sends one image stream.
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(share, "share"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_large_image, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Same as tapping the image before any crop: prepare the crop file, then open the
            // album.
            case R.id.add_photo:


                takePhotoFromAlbum();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Unlike the Exif activity, back finishes here without a custom animation.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            finish();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
