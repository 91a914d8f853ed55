package org.vv.camera.pro;

import android.os.Bundle;

/**
 * One study category, titled by the "title" extra. Like FeedActivity it has no article list, as the
 * articles are not part of these sources.
 */
public class StudyCategoryActivity extends FeedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
    }
}
