/*
 * Supplies the ViewPager of the depth-of-field turntable. Each position gets a new
 * JSTurnTableView, built from the screen size and that position's top and bottom drawables. The
 * view is added to the container on creation and removed when the pager drops it. The pager
 * matches a page to its view because the returned key is the view itself.
 */
package org.vv.camera.pro;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * The four pages of the depth-of-field turntable, one per radio button of JSTurnTableActivity. Each
 * page is a JSTurnTableView with its own top and bottom disc.
 */
public class PageAdapter extends PagerAdapter {

    /**
     * The two arrays are read in parallel by position, so they must stay the same length and
     * order.
     */
    private final int[] topResIds = {R.drawable.js_top_0, R.drawable.js_top_1, R.drawable.js_top_2, R.drawable.js_top_3};
    private final int[] bottomResIds = {R.drawable.js_bottom_0, R.drawable.js_bottom_1, R.drawable.js_bottom_2, R.drawable.js_bottom_3};

    private Context context;
    private int screenWidth, screenHeight;

    public PageAdapter(Context context, int screenWidth, int screenHeight) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    @Override
    public int getCount() {
        // The page count comes from the top array alone. A shorter bottom array would throw
        // ArrayIndexOutOfBoundsException in instantiateItem.
        return topResIds.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A fresh view is built on every call. The pager keeps only its neighbouring pages, so
        // scrolling back recreates a page from scratch.
        JSTurnTableView view = new JSTurnTableView(context, screenWidth, screenHeight, 1.0f,
                topResIds[position], bottomResIds[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Valid only because instantiateItem returns the added view as the page key.
        return view == object;
    }
}
