/*
 * Starts the app from its splash and checks the first home screen: the category strip with its
 * adapter, and the first page of trending videos.
 */
package com.dorraro.geeks.whatsappstatus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLeadsToTheHomeScreenWithCategoriesAndTrendingVideos() throws Exception {
        MainActivity activity = StartApp.start();
        NewHomeFragment home = (NewHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        StartApp.idleUntil(() -> home.mAdapter != null && !home.datasets.isEmpty());
        List<String> categories = new ArrayList<>();
        for (Catelist category : home.categoryList) {
            categories.add(category.getName());
        }
        // The strip keeps this order, and the first page runs from "Sunrise Status 1" to row 30,
        // "Sunset Status 30".
        assertEquals(Arrays.asList("Trending", "Love", "Funny", "Sad"), categories);
        assertEquals(4, home.mRecyclerView.getAdapter().getItemCount());
        assertEquals(30, home.one_category.getAdapter().getCount());
        assertEquals("Sunrise Status 1", home.datasets.get(0).getName());
        assertEquals("Sunset Status 30", home.datasets.get(29).getName());
    }
}
