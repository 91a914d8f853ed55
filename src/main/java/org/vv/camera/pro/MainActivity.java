/*
 * Shows the home grid of tool entries and opens the matching screen when one is tapped. onCreate()
 * reads the labels from string resources into names. MyAdapter pairs each position with imgIds and
 * names, and the click handler maps the same position to an activity, so all three orders must
 * agree. The toolbar's navigation button opens InfoMenuActivity. Pressing back opens a dialog that
 * can close the activity or open the app's store page.
 */
package org.vv.camera.pro;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.vv.business.GDTBanner;

public class MainActivity extends AppCompatActivity {

  /**
   * Icons by grid position, read by getView() with the same index as names.
   */
  int[] imgIds = new int[]{
      R.drawable.ic_6,
      R.drawable.ic_7,
      R.drawable.ic_9,
      R.drawable.ic_0,
      R.drawable.ic_1,
      R.drawable.ic_2,
      R.drawable.ic_8,
      R.drawable.ic_3,
      R.drawable.ic_4,
      R.drawable.ic_5
  };
  /**
   * Grid labels; the array length sets the item count. They are filled in onCreate(), where string
   * resources can be read.
   */
  String[] names = new String[8];
  MyAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationOnClickListener((view) -> {
      Intent intent = new Intent(MainActivity.this, InfoMenuActivity.class);
      startActivity(intent);
    });
    // The grid must be found before the adapter and click listener are attached to it below.
    gvCatelog = findViewById(R.id.gv_catelog);
    names[0] = getText(R.string.action_photo_info).toString();
    names[1] = getText(R.string.action_ev).toString();
    names[2] = getText(R.string.action_watermark_exif).toString();
    names[3] = getText(R.string.action_js_calc).toString();
    names[4] = getText(R.string.action_iso_table).toString();
    names[5] = getText(R.string.action_js_table).toString();
    names[6] = getText(R.string.title_activity_img_scale).toString();
    names[7] = getText(R.string.title_activity_study_category1).toString();
    adapter = new MyAdapter(MainActivity.this);
    gvCatelog.setAdapter(adapter);
    gvCatelog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the grid index and matches the order in which names was filled. Each branch
        // starts one activity and then sets a slide-left transition; overridePendingTransition()
        // must come right after startActivity() to apply to it.
        switch (position) {
          case 0: {
            Intent intent = new Intent(MainActivity.this, PhotoInfoActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            break;
          }
          case 1: {
            Intent intent = new Intent(MainActivity.this, EVCalcActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            break;
          }
          case 2: {
            Intent intent = new Intent(MainActivity.this, WatermarkExifActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            break;
          }
          case 3: {
            Intent intent = new Intent(MainActivity.this, JSCalcActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            break;
          }
          case 4: {
            Intent intent = new Intent(MainActivity.this, ISOTurnTableActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            break;
          }
          case 5: {
            Intent intent = new Intent(MainActivity.this, JSTurnTableActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            break;
          }
          case 6: {
            Intent intent = new Intent(MainActivity.this, PhotoLargeImageActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            break;
          }
          case 7: {
            Intent intent = new Intent(MainActivity.this, FeedActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            break;
          }
          case 8: {
            Intent intent = new Intent(MainActivity.this, StudyCategoryActivity.class);
            // The study screen gets its title as an extra under the key title, and case 9 also
            // passes a url.
            intent.putExtra("title", getString(R.string.title_activity_study_category0));
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            break;
          }
          case 9: {
            Intent intent = new Intent(MainActivity.this, StudyCategoryActivity.class);
            intent.putExtra("url", "http://www.fsbus.com/renxiangsheying/");
            intent.putExtra("title", getString(R.string.title_activity_study_category2));
            startActivity(intent);
            overridePendingTransition(R.anim.view_move_left_show, R.anim.view_move_left_hide);
            break;
          }
        }
      }
    });
    new GDTBanner(MainActivity.this);
  }

  /**
   * Binds the grid cells: the count comes from names, and cells are recycled through ViewHolder
   * tags.
   */
  class MyAdapter extends BaseAdapter {

    LayoutInflater inflater;

    public MyAdapter(Context context) {
      inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return names.length;
    }

    /**
     * No item object is exposed, so the click handler works from the position alone.
     */
    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new cell is inflated and its child views are cached in a ViewHolder stored as its tag. A
      // recycled convertView hands back that holder, so the lookups run once per cell. Inflating
      // with no parent lets the grid give the cell its own layout params.
      ViewHolder viewHolder = null;
      View layout = null;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        layout = inflater.inflate(R.layout.gv_item, null, false);
        viewHolder.ivLogo = layout.findViewById(R.id.iv_logo);
        viewHolder.tvName = layout.findViewById(R.id.tv_name);
        layout.setTag(viewHolder);
      } else {
        layout = convertView;
        viewHolder = (ViewHolder) layout.getTag();
      }
      viewHolder.ivLogo.setImageResource(imgIds[position]);
      viewHolder.tvName.setText(names[position]);
      return layout;
    }

  }

  GridView gvCatelog;

  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Exit dialog opened from onKeyDown(). The positive button finishes the activity, the neutral
   * one opens this package's page through a market URI, and the negative one only closes the
   * dialog.
   */
  protected void dialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("退出选项");
    builder.setMessage("确定要退出吗？ ");
    builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        MainActivity.this.finish();
      }
    });
    builder.setNeutralButton("支持", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The market scheme opens only if some installed app handles it; otherwise startActivity
        // throws and the tap does nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
        try {
          startActivity(intent);
        } catch (ActivityNotFoundException e) {
          // no app store installed; ignore
        }
      }
    });
    builder.setNegativeButton("返回", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }

  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Only the first press of back, with repeat count 0, opens the dialog, so holding the key
    // does not stack several dialogs. Returning true stops the default back behaviour, so leaving
    // goes through the dialog.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      dialog();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Cached child views of one grid cell, kept as that cell's tag.
   */
  static class ViewHolder {

    TextView tvName;
    ImageView ivLogo;
  }
}
