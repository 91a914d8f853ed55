/*
 * Shows a fixed-width dropdown menu in a PopupWindow below an anchor view, with the arrow view
 * v_center moved to point at the anchor's center. Items are PopMenuItem entries with an image and
 * a name, kept in itemList and drawn by PopAdapter; addItem and addItems send no change
 * notification, and the list reads them when it lays out. A tap reports the row position to
 * IPopMenuListener and dismisses the window, unless setOnItemClickListener has replaced that
 * handler.
 */
package org.vv.camera.pro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class PopMenu {


    private PopupWindow popupWindow;
    private ListView listView;
    public interface IPopMenuListener {


        /**
         * Receives the tapped row's position, which is its index in itemList.
         */
        void itemClick(int position);
    }

    private Context context;
    private IPopMenuListener listener;

    private ArrayList<PopMenuItem> itemList;

    /**
     * Screen width in pixels from the caller, used to tell when the anchor is near the right edge.
     */
    private int screenWidth;
    private View vCenter;

    public PopMenu(Context context, IPopMenuListener listener, int screenWidth) {
        this.context = context;
        this.listener = listener;
        this.screenWidth = screenWidth;

        itemList = new ArrayList<>();

        View v = LayoutInflater.from(context).inflate(R.layout.popmenu, null);

        vCenter = v.findViewById(R.id.v_center);

        listView = v.findViewById(R.id.listView);
        listView.setAdapter(new PopAdapter());

        listView.setFocusableInTouchMode(true);
        listView.setFocusable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenu.this.listener.itemClick(position);
                popupWindow.dismiss();
            }
        });

        // The width comes from the popmenu_width dimension and the height wraps the list;
        // showAsDropDown uses the same dimension to center the popup.
        popupWindow = new PopupWindow(v, context.getResources().getDimensionPixelSize(R.dimen.popmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        //popupwindow点击空白处或者back键可以消失，要给popupwindow设置一个背景（这个背景不能为空), 颜色透明即可。
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Replaces the constructor's handler, so the IPopMenuListener call and the automatic dismiss
     * no longer happen.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void addItems(ArrayList<PopMenuItem> array) {
        itemList.addAll(array);
    }


    public void addItem(PopMenuItem item) {
        itemList.add(item);

    }

    public void showAsDropDown(View v) {

        int width = v.getWidth();
        int popWidth = context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);

        int arrowWidth = context.getResources().getDimensionPixelSize(R.dimen.arrow_width);
        int arrowHeight = context.getResources().getDimensionPixelSize(R.dimen.arrow_height);

        int[] location = new int[2];
        v.getLocationOnScreen(location);

        int x = location[0];
        int y = location[1];

        // p is the anchor's horizontal center on screen.
        int p = x + width/2;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(arrowWidth, arrowHeight);

        // With popWidth 300 and arrowWidth 20, an anchor centered at p 50 is nearer the left edge
        // than 150, so the arrow aligns left with a start margin of 50 - 10 = 40. On a 1080 screen
        // with an anchor at x 1000 and width 60, the right gap is 1080 - 1000 - 30 = 50, so the
        // arrow aligns right with an end margin of 40. Otherwise it is centered.
        if (p<popWidth/2) {
            layoutParams.gravity = Gravity.LEFT;
            layoutParams.setMarginStart(p-arrowWidth/2);
        } else if(screenWidth-x-width/2<popWidth/2) {

            System.out.println(screenWidth-x-width/2);
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.setMargins(0,0, screenWidth-x-width/2-arrowWidth/2,0);
        } else {
            layoutParams.gravity = Gravity.CENTER;
        }

        vCenter.setLayoutParams(layoutParams);

        // Shifting left by half the width difference centers the popup under the anchor: popWidth
        // 300 and an anchor 100 wide give an offset of 100. An anchor wider than the popup makes
        // the offset negative, which shifts it right.
        int off = (popWidth-width)/2;

        System.out.println("xOffset = " + off);

        popupWindow.showAsDropDown(v, -off, 0);
        // These are set after showing, and update() applies them to the open window so an outside
        // tap can dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Divides by the display density and adds 0.5 before truncating, so 95 px at density 2.0 gives
     * 47.5 + 0.5, which is 48.
     */
    public int px2dip(float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    public void dismiss() {
        popupWindow.dismiss();
    }

    private final class PopAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemList.size();
        }
        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Rows are reused: a new row stores its ViewHolder in its tag, and a recycled row reads it
         * back instead of looking up its views again.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pomenu_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.ivLogo = convertView.findViewById(R.id.iv_logo);
                holder.tvName = convertView.findViewById(R.id.tv_name);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.ivLogo.setImageResource(itemList.get(position).getImageId());
            holder.tvName.setText(itemList.get(position).getName());
            return convertView;
        }
        private final class ViewHolder {


            ImageView ivLogo;
            TextView tvName;
        }
    }

}
