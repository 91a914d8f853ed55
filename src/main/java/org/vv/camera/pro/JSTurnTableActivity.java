/*
 * Shows a pager with radio-button navigation over a wide background image that scrolls sideways in
 * step with page swipes. loadBackImage scales the bitmap to screen height and derives how far the
 * image shifts per page. The page listener rebuilds the image matrix from those values on every
 * scroll step. Selecting a page checks its button, and checking a button moves the pager.
 */
package org.vv.camera.pro;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import org.vv.business.GDTBanner;

public class JSTurnTableActivity extends Activity {

    ViewPager mViewPager;
    RadioGroup rgNav;
    PageAdapter mAdapter;
    ImageView iv;
    Matrix matrix;

    float zoom = 1.5f;
    int count = 4;
    /**
     * offset is the background shift in pixels per full page, set in loadBackImage; it stays 0
     * until then.
     */
    int screenWidth, screenHeight, offset = 0;
    /**
     * scale fits bitmap height to screen height; offsetScale converts pager scroll pixels into
     * background pixels.
     */
    float scale, offsetScale = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_js_ture_table);

        matrix = new Matrix();
        rgNav = findViewById(R.id.rg_nav);
        iv = findViewById(R.id.iv);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;


        mViewPager = findViewById(R.id.pager);
        mAdapter = new PageAdapter(this, screenWidth, screenHeight);
        mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Matrix is rebuilt from scratch each step, so shifts never accumulate; with
                // offset 690 on a 1080-wide screen, halfway from page 1 to 2 moves the image 345 +
                // 690 = 1035 px left.
                float offset = offsetScale * positionOffsetPixels;
                offset = -offset;
                matrix.setScale(scale, scale, 0, 0);
                matrix.postTranslate(offset - (position * JSTurnTableActivity.this.offset), 0);
                iv.setImageMatrix(matrix);

            }

            @Override
            public void onPageSelected(int position) {
                // Button index equals page index, so this relies on the group's children being the
                // radio buttons in page order.
                RadioButton radioButton = (RadioButton) rgNav.getChildAt(position);
                radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rgNav.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id, including the first button's, maps to page 0.
                int current = 0;
                switch (checkedId) {
                    case R.id.radio1:
                        current = 1;
                        break;
                    case R.id.radio2:
                        current = 2;
                        break;
                    case R.id.radio3:
                        current = 3;
                        break;
                }
                mViewPager.setCurrentItem(current, true);
            }
        });
        loadBackImage();
        GDTBanner banner = new GDTBanner(this);
    }

    private void loadBackImage() {
        Resources resources = getResources();
        Bitmap bmp = BitmapFactory.decodeResource(resources, R.drawable.bg2);
        iv.setImageBitmap(bmp);
        int picHeight = bmp.getHeight();
        int picWidth = bmp.getWidth();
        // Height is fitted exactly; the extra scaled width is what the pages scroll across.
        scale = ((float) screenHeight) / picHeight;
        matrix.setScale(scale, scale, 0, 0);
        //还有1/4的滑动，而且是等宽
        int scaledWidth = (int) (picWidth * scale);
        // Example: a 2000x1000 bitmap on a 1080x1920 screen gives scale 1.92, scaledWidth = 3840
        // and offset = 690. The last page is shifted by 2070, leaving 690 px unshown.
        offset = (scaledWidth - screenWidth) / 4;
        //offset与屏幕宽度的比例，用于把翻页的滑动像素换算成背景的位移
        offsetScale = ((float) offset) / screenWidth;
        iv.setImageMatrix(matrix);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the calculator screen: only the first back event finishes with the
        // slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.isoturn_table, menu);
        return true;
    }


}
