/*
 * Full-screen screen that shows an ISOTurnTableView sized to the display and remembers how its two
 * dials were turned. onCreate reads the center and bottom angles from the private "TurnTable"
 * preferences and passes them to the view. onDestroy calls saveStatus, which reads the view's
 * current angles and writes them back under the same keys, so the dials reopen where they were
 * left. The back key closes the screen with a slide-right animation.
 */
package org.vv.camera.pro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.vv.business.GDTBanner;

public class ISOTurnTableActivity extends Activity {

    ISOTurnTableView turnTableView;
    LinearLayout llView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_isoturn_table);
        llView = findViewById(R.id.ll_view);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The view gets the full display size in pixels with a scale of 1.0f; its layout inside
        // llView is left to the view itself.
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        SharedPreferences preferences = getSharedPreferences("TurnTable",
                MODE_PRIVATE);
        // Both angles default to 0 when nothing has been stored yet. saveStatus writes the same
        // file and keys.
        float angleCenter = preferences.getFloat("turn_table_center_angle", 0);
        float angleBottom = preferences.getFloat("turn_table2_bottom_angle", 0);

        turnTableView = new ISOTurnTableView(this, w, h, 1.0f, angleCenter, angleBottom);

        // Any views already in the container are cleared first, so the dial view is its only
        // child.
        llView.removeAllViews();
        llView.addView(turnTableView);
        GDTBanner gdtBanner = new GDTBanner(this);
    }

    /**
     * This reads from turnTableView, so it depends on onCreate having built the view.
     */
    private void saveStatus() {
        float angleBottom = this.turnTableView.getDegreesFromBottomBG();
        float angleCenter = this.turnTableView.getDegreesFromCenterBG();
        SharedPreferences preferences = getSharedPreferences("TurnTable",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("turn_table2_bottom_angle", angleBottom);
        editor.putFloat("turn_table_center_angle", angleCenter);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        // The angles are saved before super.onDestroy, while the view still holds its state.
        saveStatus();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.isoturn_table, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the screen; repeats from a held key go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show,
                    R.anim.view_move_right_hide);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
