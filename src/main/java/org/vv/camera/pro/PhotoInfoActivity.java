/*
 * Shows the Exif metadata of one JPEG photo as swipeable pages, one page per metadata directory,
 * each page a list of tag name and value rows. A photo arrives either from an incoming SEND, VIEW
 * or EDIT intent with an image type, or from the gallery picker opened by the add-photo image or
 * the menu item. Both paths turn the uri into a file path through PhotoUtils.getPath and call
 * loadPhotoInfo. loadPhotoInfo refills the shared list of PhotoInfo pages, which the inner pager
 * adapter reads for its page count, titles and fragments, and then installs a fresh adapter so the
 * pager rebuilds. Each page fragment gets its PhotoInfo from its arguments bundle, and a tap on a
 * row copies that row's "name - value" text to the clipboard.
 */
package org.vv.camera.pro;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.drew.imaging.jpeg.JpegMetadataReader;
import com.drew.imaging.jpeg.JpegProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.Tag;
import com.drew.metadata.exif.CanonMakernoteDirectory;
import com.drew.metadata.exif.CasioType1MakernoteDirectory;
import com.drew.metadata.exif.CasioType2MakernoteDirectory;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifInteropDirectory;
import com.drew.metadata.exif.ExifSubIFDDirectory;
import com.drew.metadata.exif.ExifThumbnailDirectory;
import com.drew.metadata.exif.FujifilmMakernoteDirectory;
import com.drew.metadata.exif.GpsDirectory;
import com.drew.metadata.exif.KodakMakernoteDirectory;
import com.drew.metadata.exif.KyoceraMakernoteDirectory;
import com.drew.metadata.exif.NikonType1MakernoteDirectory;
import com.drew.metadata.exif.NikonType2MakernoteDirectory;
import com.drew.metadata.exif.OlympusMakernoteDirectory;
import com.drew.metadata.exif.PanasonicMakernoteDirectory;
import com.drew.metadata.exif.PentaxMakernoteDirectory;
import com.drew.metadata.exif.SonyType1MakernoteDirectory;
import com.drew.metadata.exif.SonyType6MakernoteDirectory;
import com.drew.metadata.jpeg.JpegDirectory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.vv.business.GDTBanner;
import org.vv.business.MetaNameCH;
import org.vv.vo.PhotoInfo;

/**
 * 图片Exif信息展示
 *
 */
public class PhotoInfoActivity extends AppCompatActivity {
    /**
     * Log tag used by both the activity and the nested fragment.
     */
    private static final String TAG = "PhotoInfoActivity";

    /**
     * Pager adapter over list; loadPhotoInfo replaces it with a new instance whenever a photo with
     * an Exif IFD0 directory loads.
     */
    MyAdapter mAdapter;

    ViewPager mPager;
    PagerTabStrip tabs;
    ImageView ivAddPhoto;

    /**
     * Pages shown by the pager, where an index in this list is a page position; MyAdapter reads it
     * directly rather than a copy. loadPhotoInfo clears it at the start of every load, and again
     * when the photo has no IFD0 directory.
     */
    ArrayList<PhotoInfo> list = new ArrayList<>();

    private final static int CAMERA_RETURN = 0x2001;
    /**
     * Request code shared by the ACTION_PICK started from the image and the ACTION_GET_CONTENT
     * started from the menu, so onActivityResult handles both results the same way.
     */
    private final static int PHOTO_RETURN = 0x2002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_info);

        // The up arrow arrives in onOptionsItemSelected as android.R.id.home, which finishes with
        // the same slide animation as the back key.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ivAddPhoto = findViewById(R.id.iv_add_photo);
        ivAddPhoto.setOnClickListener(selPhotoListener);

        tabs = findViewById(R.id.tabs);
        tabs.setTabIndicatorColorResource(R.color.blue);

        // The tab strip stays hidden and the add-photo image visible until a photo with Exif data
        // loads; loadPhotoInfo swaps the two.
        tabs.setVisibility(View.GONE);

        // The first adapter sees an empty list, so the pager starts with zero pages.
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mPager = findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // All three branches act alike: only an image MIME type, for example "image/jpeg", reaches
        // handleSendImage. Any other action, a null type, or a type such as "video/mp4" leaves the
        // screen empty until the user picks a photo.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        } else if (Intent.ACTION_VIEW.equals(action) && type != null){
            if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        }else if (Intent.ACTION_EDIT.equals(action) && type != null){
            if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        }


        new GDTBanner(this);
    }

    private void handleSendImage(Intent intent) {
        // SEND carries the image in EXTRA_STREAM, VIEW and EDIT in the intent data.
        Uri imageUri = Intent.ACTION_SEND.equals(intent.getAction())
                ? (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM) : intent.getData();
        if (imageUri != null) {
            // Update UI to reflect image being shared
            String path = PhotoUtils.getPath(this, imageUri);
            // Mapping a null path to an empty File lets the one exists() test below reject it as
            // well.
            File imageFile = new File(path == null ? "" : path);
            // No path, or a path that does not exist on disk, is ignored without any message.
            if(imageFile.exists()) {
                loadPhotoInfo(imageFile);
            }
        }
    }

    View.OnClickListener selPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opens the picker on external images, filtered to image types; the chosen uri comes
            // back in onActivityResult under PHOTO_RETURN.
            Intent local = new Intent(Intent.ACTION_PICK, null);
            local.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            local.putExtra("return-data", false);

            startActivityForResult(local, PHOTO_RETURN);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        Log.d(TAG, requestCode + "");
        // Only RESULT_OK goes on to dispatch on the request code; a cancelled picker or any other
        // result code does nothing.
        switch (resultCode){
            case RESULT_CANCELED:
                break;

            case RESULT_OK:
                switch (requestCode){

                    case CAMERA_RETURN:

                        break;
                    case PHOTO_RETURN:

                        // The picker returns the chosen image as the result intent's data uri.
                        Uri originalUri = imageReturnedIntent.getData();  //获得图片的uri
                        System.out.println(originalUri.getPath());
                        System.out.println(originalUri.getPath());
                        String path = PhotoUtils.getPath(this, originalUri);
                        System.out.println(path);

                        // Same path handling as handleSendImage: a null or missing path loads
                        // nothing and shows no message.
                        File imageFile = new File(path == null ? "" : path);

                        if(imageFile.exists()) {
                            System.out.println(imageFile.getAbsolutePath());
                            loadPhotoInfo(imageFile);
                        }

                        break;

                    default:
                        break;
                }



        }
    }

    /**
     * Reads the file with the metadata-extractor JpegMetadataReader and builds one PhotoInfo page
     * per standard directory present, then at most one maker-note page. Each row is a HashMap with
     * keys "name" and "value", the two keys the fragment's SimpleAdapter binds. A file the reader
     * cannot parse, such as a PNG, only produces a toast asking for a JPG, and the list stays
     * empty.
     */
    private void loadPhotoInfo(File imageFile) {

        list.clear();
        // The pager is told at once, so a failure below does not leave it expecting old pages.
        mAdapter.notifyDataSetChanged();

        // Both reader exceptions are only printed, so any failure reaches the null check below
        // with metadata still null.
        Metadata metadata = null;
        try {
            metadata = JpegMetadataReader.readMetadata(imageFile);
        } catch (JpegProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(metadata==null){
            Toast.makeText(PhotoInfoActivity.this, "无法解析次图片格式，请选择JPG照片", Toast.LENGTH_SHORT).show();
            return;
        }

        // The array order is the page order: IFD0, Interop, SubIFD, Thumbnail, Jpeg, then GPS. A
        // directory the photo lacks gets no page, so a photo without location data has no GPS
        // page.
        @SuppressWarnings("unchecked")
        Class<? extends Directory>[] directoryClasses = new Class[] {
                ExifIFD0Directory.class,
                ExifInteropDirectory.class,
                ExifSubIFDDirectory.class,
                ExifThumbnailDirectory.class,
                JpegDirectory.class,
                GpsDirectory.class,
        };

        for (int j = 0; j < directoryClasses.length; j++){

            Directory directory = metadata.getDirectory(directoryClasses[j]);

            if (directory!=null){
                String name = directory.getName();

                Iterator<Tag> it = directory.getTags().iterator();

                ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();

                while (it.hasNext()) {

                    Tag tag = it.next();

                    HashMap<String,String> map = new HashMap<>();

                    // Standard tags take their display name from MetaNameCH.names when it has an
                    // entry for the library's tag name, and otherwise keep that English name
                    // unchanged.
                    if (MetaNameCH.names.containsKey(tag.getTagName())) {
                        map.put("name", MetaNameCH.names.get(tag.getTagName()));
                    } else {
                        map.put("name", tag.getTagName());
                    }

                    // The value is the library's readable description of the tag, not its raw
                    // value.
                    map.put("value", tag.getDescription());

                    data.add(map);


                }

                // The directory name becomes the page title returned by getPageTitle.
                PhotoInfo photoInfo = new PhotoInfo(name, data);

                list.add(photoInfo);
            }
        }
        //  ---------------------------------
        Directory makernoteDir = null;

        // The camera make chooses which maker-note directory to read. At most one maker-note page
        // is added, after the standard pages.
        Directory exifIFD0Directory = metadata.getDirectory(ExifIFD0Directory.class);
        if(exifIFD0Directory!=null){
            String make = exifIFD0Directory.getDescription(ExifIFD0Directory.TAG_MAKE);

            // no make tag: no maker note lookup
            make= make == null ? "" : make.toUpperCase(Locale.ROOT);
            // This is a substring match on the upper-cased make, and the first brand in this
            // order wins. For example, "NIKON CORPORATION" tries Nikon Type1 and then Type2.
            // Brands with two directory variants fall back to the second when the first is absent.
            if (make.indexOf("NIKON")!=-1) {
                makernoteDir = metadata.getDirectory(NikonType1MakernoteDirectory.class);
                if (makernoteDir == null) {
                    makernoteDir = metadata.getDirectory(NikonType2MakernoteDirectory.class);
                }
            }  else if (make.indexOf("CANON")!=-1) {
                makernoteDir = metadata.getDirectory(CanonMakernoteDirectory.class);
            } else if (make.indexOf("CASIO")!=-1) {
                makernoteDir = metadata.getDirectory(CasioType1MakernoteDirectory.class);
                if (makernoteDir == null) {
                    makernoteDir = metadata.getDirectory(CasioType2MakernoteDirectory.class);
                }
            }else  if (make.indexOf("FUJI")!=-1) {
                makernoteDir = metadata.getDirectory(FujifilmMakernoteDirectory.class);
            }else if (make.indexOf("KODAK")!=-1) {
                makernoteDir = metadata.getDirectory(KodakMakernoteDirectory.class);
            } else if (make.indexOf("KYOCERA")!=-1) {
                makernoteDir = metadata.getDirectory(KyoceraMakernoteDirectory.class);
            } else if (make.indexOf("OLYMPUS")!=-1) {
                makernoteDir = metadata.getDirectory(OlympusMakernoteDirectory.class);
            } else if (make.indexOf("PANASONIC")!=-1) {
                makernoteDir = metadata.getDirectory(PanasonicMakernoteDirectory.class);
            } else if (make.indexOf("PENTAX")!=-1) {
                makernoteDir = metadata.getDirectory(PentaxMakernoteDirectory.class);
            }else if (make.indexOf("SONY")!=-1) {
                makernoteDir = metadata.getDirectory(SonyType1MakernoteDirectory.class);
                if (makernoteDir == null) {
                    makernoteDir = metadata.getDirectory(SonyType6MakernoteDirectory.class);
                }
            }
        }

        // Built like the standard pages, except that tag names are used as the library gives them,
        // with no MetaNameCH lookup.
        if (makernoteDir!=null){
            String name = makernoteDir.getName();

            Iterator<Tag> it2 = makernoteDir.getTags().iterator();

            ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();

            while (it2.hasNext()) {

                Tag tag = it2.next();

                HashMap<String,String> map = new HashMap<String,String>();

                map.put("name", tag.getTagName());
                map.put("value", tag.getDescription());

                data.add(map);


            }

            PhotoInfo photoInfo = new PhotoInfo(name, data);

            list.add(photoInfo);
        }
        //  ---------------------------------

        // Every JPEG has its Jpeg page, so the Exif IFD0 directory is what tells an Exif photo.
        if(exifIFD0Directory!=null) {
            // Setting a fresh adapter makes the pager rebuild every page from the refilled list
            // instead of keeping the fragments it made for the previous photo.
            mAdapter = new MyAdapter(getSupportFragmentManager());
            mPager.setAdapter(mAdapter);

            ivAddPhoto.setVisibility(View.GONE);
            tabs.setVisibility(View.VISIBLE);
        } else {
            // Discards pages already gathered for a photo without IFD0, such as its Jpeg page, and
            // the toast says the photo has no Exif information.
            list.clear();
            Toast.makeText(this, "照片无Exif信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reads the activity's list on each call, so the count, titles and fragments follow whatever
     * the list holds when the pager asks.
     */
    class MyAdapter extends FragmentStatePagerAdapter {


        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "getItem:" + position);
            // Each call makes a new fragment from the PhotoInfo at that position; the state
            // adapter can destroy off-screen pages and ask again later.
            return PhotoInfoFragment.newInstance(list.get(position));
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return list.get(position).getName();
        }
    }

    /**
     * Static, so the framework can recreate it without an activity instance; all of its data comes
     * from the arguments bundle.
     */
    public static class PhotoInfoFragment extends Fragment {
        PhotoInfo photoInfo;

        ListView lvPhotoInfo;

        /**
         * 请使用这个方法
         */
        static PhotoInfoFragment newInstance(PhotoInfo photoInfo) {

            PhotoInfoFragment f = new PhotoInfoFragment();

            Bundle args = new Bundle();
            // Stored as a Serializable so the page's data survives when the framework recreates
            // the fragment from its saved arguments.
            args.putSerializable("photoInfo", photoInfo);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // newInstance sets the arguments; a fragment made any other way keeps photoInfo null.
            photoInfo = getArguments() != null ? (PhotoInfo)getArguments().getSerializable("photoInfo") : null;

            Log.d(TAG, "onCreate");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            Log.d(TAG, "onCreateView");
            View v = inflater.inflate(R.layout.fragment_photo_info, container, false);

            lvPhotoInfo = v.findViewById(R.id.lv_photo_info);
            lvPhotoInfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The row item is one of the name and value maps built in loadPhotoInfo.
                    HashMap<String,String> item = (HashMap<String,String>)parent.getAdapter().getItem(position);

                    String name = item.get("name");
                    String value = item.get("value");

                    // Both branches copy the same text, for example "Make - Canon": API 11 and
                    // later through a plain-text ClipData labelled "name", earlier releases
                    // through the text ClipboardManager.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        android.content.ClipboardManager cmb = (android.content.ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("name", name + " - " + value));
                    } else {
                        android.text.ClipboardManager cmb = (android.text.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(name + " - " + value);
                    }

                }
            });

            // Each row map fills tv_name from "name" and tv_value from "value", in the order the
            // tags were read from the directory.
            SimpleAdapter adapter = new SimpleAdapter(getActivity(),
                    photoInfo.getList(),
                    R.layout.photo_info_item,
                    new String[]{"name", "value"},
                    new int[]{R.id.tv_name, R.id.tv_value});
            lvPhotoInfo.setAdapter(adapter);

            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            Log.d(TAG, "onActivityCreated");
            super.onActivityCreated(savedInstanceState);
        }

    }




    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_info, menu);

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.add_photo:

                // The menu uses ACTION_GET_CONTENT rather than the image's ACTION_PICK, but it
                // returns under the same PHOTO_RETURN code.
                Intent local = new Intent(Intent.ACTION_GET_CONTENT, null);
                local.setType("image/*");
                local.putExtra("return-data", false);
                startActivityForResult(local, PHOTO_RETURN);


                break;
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event finishes; held-key repeats, with a repeat count above zero,
        // and every other key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {


            finish();
            this.overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

}
