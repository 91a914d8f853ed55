/*
 * Opens the EV calculator screen: it turns on the action bar's up arrow and adds EVCalcFragment
 * over the whole content area. It also builds a GDTBanner with the activity. Both the up arrow and
 * the back key finish the screen with the right-slide animation pair.
 */
package org.vv.camera.pro;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import org.vv.business.GDTBanner;

/**
 * Hosts EVCalcFragment, the EV calculator, in the activity's content view.
 */
public class EVCalcActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // Adding to android.R.id.content needs no layout of the activity's own.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new EVCalcFragment())
                    .commit();
        }
        new GDTBanner(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Called right after finish(), so the animation pair applies to this closing
            // transition.
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A held back key sends repeats with a count above zero. Those fall through to super, so
        // only the first press finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.view_move_right_show, R.anim.view_move_right_hide);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
