/*
 * Checks the study screens' action bar titles. The feed opened from grid item 7 gets a fixed
 * title, while a category screen shows the text of its "title" extra.
 */
package org.vv.camera.pro;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StudyActivityTest {

    @Test
    public void studyScreensShowTheirTitles() {
        FeedActivity feed = EVCalcActivityTest.openFromGrid(FeedActivity.class, 7).get();
        assertEquals("摄影学习", feed.getSupportActionBar().getTitle().toString());

        // The category screen is launched directly rather than from the grid, so the extra is the
        // only source for the expected title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyCategoryActivity.class)
                .putExtra("title", "人像摄影");
        StudyCategoryActivity category = Robolectric.buildActivity(StudyCategoryActivity.class, intent).setup().get();
        assertEquals("人像摄影", category.getSupportActionBar().getTitle().toString());
    }
}
