/*
 * Drives the home, search and video screens the way a user does and checks what the lists hold,
 * what is kept in PreferencesHelper, and which toasts and dialogs appear. Each test starts the app
 * through StartApp and waits for the first home page of 30 videos. It then taps, scrolls, searches
 * or makes the web API refuse named calls, and waits on visible state before asserting.
 */
package com.dorraro.geeks.whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import khangtran.preferenceshelper.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class BrowseAndSearchTest {
    /**
     * The first home page holds 30 videos; waiting for both the adapter and that size keeps later
     * taps from landing on an empty list.
     */
    private NewHomeFragment home(MainActivity activity) throws InterruptedException {
        NewHomeFragment home = (NewHomeFragment) UserActions.shown(activity);
        StartApp.idleUntil(() -> home.mAdapter != null && home.datasets.size() == 30);
        return home;
    }

    private HomeFragment search(MainActivity activity, String words) {
        // Submitting fires MainActivity's query listener, which stores the words under "String"
        // and swaps in a HomeFragment on the back stack.
        activity.edittext.setQuery(words, true);
        return (HomeFragment) UserActions.shown(activity);
    }

    @Test
    public void tappingACategoryReloadsTheListWithItsVideos() throws Exception {
        NewHomeFragment home = home(StartApp.start());
        View funny = home.mRecyclerView.findViewHolderForAdapterPosition(2).itemView;
        View love = home.mRecyclerView.findViewHolderForAdapterPosition(1).itemView;
        // Funny and then Love are tapped at once; after the loads settle only the last tap counts,
        // giving Love's 12 videos with callingflag back at 0.
        funny.performClick();
        love.performClick();
        UserActions.settle();
        assertEquals(12, home.datasets.size());
        assertEquals("Love Status 1", home.datasets.get(0).getName());
        assertEquals("Love Status 12", home.datasets.get(11).getName());
        assertEquals(0, home.callingflag);
        assertEquals("Love", PreferencesHelper.getInstance().getObjectValue("object1", Catelist.class).getName());

        // Tapping row 2 stores that row's video under "object" and opens the video screen.
        UserActions.tapRow(home.one_category, 2);
        assertEquals("Love Status 3", PreferencesHelper.getInstance().getObjectValue("object", Song_details.class).getName());
        assertTrue(UserActions.shown((MainActivity) home.getActivity()) instanceof VideoFragment);
    }

    @Test
    public void submittedSearchListsTheMatchingVideos() throws Exception {
        MainActivity activity = StartApp.start();
        home(activity);
        HomeFragment results = search(activity, "love");
        StartApp.idleUntil(() -> results.datasets.size() == 12);
        assertEquals("love", PreferencesHelper.getInstance().getStringValue("String", null));
        // Read through the adapter rather than datasets, so the rows the list shows agree with the
        // loaded data; item 11 is the twelfth and last match.
        assertEquals("Love Status 12", ((Song_details) results.one_category.getAdapter().getItem(11)).getName());
    }

    @Test
    public void afterBackFromAVideoTheStripHoldsEachCategoryOnce() throws Exception {
        MainActivity activity = StartApp.start();
        NewHomeFragment home = home(activity);
        UserActions.tapRow(home.one_category, 0);
        activity.onBackPressed();
        // Back must return the same NewHomeFragment; its strip is then rebuilt and must still hold
        // 4 categories, not the 4 appended a second time.
        StartApp.idleUntil(() -> UserActions.shown(activity) == home && home.mRecyclerView.getAdapter() != null);
        NewHomeFragment.HLVAdapter strip = (NewHomeFragment.HLVAdapter) home.mRecyclerView.getAdapter();
        assertEquals(4, strip.getItemCount());
        assertEquals("Sad", strip.alName.get(3).getName());
    }

    @Test
    public void callsTheServerRefusesAreReportedAndTheListLoadsOnce() throws Exception {
        MainActivity activity = StartApp.start();
        NewHomeFragment home = home(activity);
        UserActions.tapRow(home.one_category, 0);
        // With categories.php answering status "0", coming back shows both "ERROR OCCURS..." and
        // "NOT CONNECTED TO SERVER...." while the home list keeps its 30 rows instead of loading
        // again.
        try (AutoCloseable refused = UserActions.serverRefuses("categories.php")) {
            activity.onBackPressed();
            StartApp.idleUntil(() -> "ERROR OCCURS...".equals(ShadowToast.getTextOfLatestToast()));
            UserActions.settle();
            assertTrue(ShadowToast.showedToast("NOT CONNECTED TO SERVER...."));
            assertEquals(30, home.datasets.size());
        }
        // A refused videos.php while paging gives the toast with a single dot and leaves 30 rows;
        // callingflag returning to 0 marks the page call as ended.
        try (AutoCloseable refused = UserActions.serverRefuses("videos.php")) {
            UserActions.scrollToBottom(home.one_category);
            StartApp.idleUntil(() -> home.callingflag == 0);
            assertEquals("NOT CONNECTED TO SERVER.", ShadowToast.getTextOfLatestToast());
            assertEquals(30, home.datasets.size());
        }
    }

    @Test
    public void scrollingToTheBottomAppendsTheNextPage() throws Exception {
        MainActivity activity = StartApp.start();
        NewHomeFragment home = home(activity);
        UserActions.scrollToBottom(home.one_category);
        UserActions.comeToRest(home.one_category);
        // Home pages are 30 rows: 30 + 30 = 60, and the next scroll adds only the last 5, ending
        // at row 65.
        StartApp.idleUntil(() -> home.datasets.size() == 60);
        UserActions.scrollToBottom(home.one_category);
        StartApp.idleUntil(() -> home.datasets.size() == 65);
        assertEquals("Motivation Status 65", home.datasets.get(64).getName());

        HomeFragment results = search(activity, "status");
        // Search pages differ: 50 rows first, then 35 more to reach 85, whose last row is the home
        // list's last video.
        StartApp.idleUntil(() -> results.datasets.size() == 50);
        UserActions.scrollToBottom(results.one_category);
        StartApp.idleUntil(() -> results.datasets.size() == 85);
        assertEquals("Motivation Status 65", results.datasets.get(84).getName());
    }

    @Test
    public void searchWithNoResultsOpensTheDialogWhoseButtonClearsTheBox() throws Exception {
        MainActivity activity = StartApp.start();
        home(activity);
        search(activity, "xyzzy");
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Searching Results Found", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        Button button = dialog.findViewById(R.id.btnLogin);
        assertEquals("Search New Words", button.getText().toString());
        button.performClick();
        assertEquals("", activity.edittext.getQuery().toString());
    }

    @Test
    public void withoutSearchTextTheResultsScreenShowsAToastAndLoadsNothing() throws Exception {
        MainActivity activity = StartApp.start();
        home(activity);
        // With no words under "String", the results screen shows a toast and never builds its
        // list, so datasets stays null, not empty.
        PreferencesHelper.getInstance().setValue("String", (String) null);
        HomeFragment results = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, results).commitNow();
        assertEquals("Search text not available", ShadowToast.getTextOfLatestToast());
        assertEquals(null, results.datasets);
    }
}
