/*
 * Robolectric tests that drive the app from launch to the video screen and check what it shows and
 * how it reacts: playback state, the related list and its paging, the fullscreen dialog, the
 * collapsing header and server failures. Each test starts the app with StartApp.start, then
 * alternates user actions with StartApp.idleUntil. That method runs the main looper in 100 ms
 * steps until a condition holds and fails after ten seconds, so every assertion follows a wait for
 * the asynchronous load it needs. openFromHome is the shared path for most tests: it waits for the
 * home list's first 30 rows, taps one, and waits until the player has a source and the related
 * list has its first 30 rows.
 */
package com.dorraro.geeks.whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import khangtran.preferenceshelper.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {
    /** Starts the app and opens the home list's row, as a user does. */
    static VideoFragment openFromHome(int row) throws Exception {
        MainActivity activity = StartApp.start();
        NewHomeFragment home = (NewHomeFragment) UserActions.shown(activity);
        // The home list must hold its full first page of 30 before the tap, or the requested row
        // may not exist yet.
        StartApp.idleUntil(() -> home.datasets.size() == 30);
        UserActions.tapRow(home.one_category, row);
        VideoFragment video = (VideoFragment) UserActions.shown(activity);
        // The player's source and the related list come from separate requests, so both must be in
        // place before a test reads either one.
        StartApp.idleUntil(() -> video.exoPlayer.getMediaSource() != null && video.datasets.size() == 30);
        return video;
    }

    static String apiLink() {
        // The URL the player is expected to open: the video file on the local API server, whose
        // port comes from the standin.port system property.
        return "http://127.0.0.1:" + System.getProperty("standin.port") + "/files/video.mp4";
    }

    @Test
    public void aVideoOpenedFromTheHomeListShowsPlaysAndListsRelatedVideos() throws Exception {
        // Row 1 is the second home entry; the name, view count and first related video below are
        // the values served for it.
        VideoFragment video = openFromHome(1);
        assertEquals("Friendship Status 2", video.name.getText().toString());
        assertEquals("1037 Views", video.size.getText().toString());
        assertEquals(apiLink(), video.exoPlayer.getMediaSource().getUri().toString());
        assertTrue(video.exoPlayer.getPlayWhenReady());
        // The view must hold this same player instance, not just some player.
        assertSame(video.exoPlayer, video.exoPlayerView.getPlayer());
        assertEquals("Sunrise Status 1", ((Song_details) video.one_category.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aNullLinkShowsTheVideoNotFoundDialog() throws Exception {
        MainActivity activity = StartApp.start();
        UserActions.shown(activity);
        // Submitting a search replaces the home screen with a HomeFragment of results; the test
        // expects exactly one row.
        activity.edittext.setQuery("missing", true);
        HomeFragment results = (HomeFragment) UserActions.shown(activity);
        // The results fragment's datasets is null until its load returns, so it is checked for
        // null before its size.
        StartApp.idleUntil(() -> results.datasets != null && results.datasets.size() == 1);
        UserActions.tapRow(results.one_category, 0);
        // The dialog appears some time after the tap, so the test waits for it before the cast.
        StartApp.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Video Not Found", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        assertEquals("Ok", ((TextView) dialog.findViewById(R.id.btnLogin)).getText().toString());
    }

    @Test
    public void theHeaderCollapsesAndExpandsCloseHidesTheVideoAndTrendingLeaves() throws Exception {
        VideoFragment video = openFromHome(0);
        // Scrolling the related list to row 6 collapses the header: the compact layouttwo and the
        // fab show and displaylayout hides.
        UserActions.scrollTo(video.one_category, 6);
        assertEquals(View.VISIBLE, video.layouttwo.getVisibility());
        assertEquals(View.GONE, video.displaylayout.getVisibility());
        assertEquals(View.VISIBLE, video.fab.getVisibility());
        // Close hides the video and pauses it. Scrolling back to the top below shows the video
        // again, so the closed state does not outlast an expand.
        video.closing.performClick();
        assertEquals(View.GONE, video.videoview.getVisibility());
        assertFalse(video.exoPlayer.getPlayWhenReady());
        UserActions.scrollTo(video.one_category, 0);
        assertEquals(View.VISIBLE, video.displaylayout.getVisibility());
        assertEquals(View.GONE, video.layouttwo.getVisibility());
        assertEquals(View.VISIBLE, video.videoview.getVisibility());

        // fab1 returns to the home screen, stores the Trending category under object1 in
        // preferences, shows the app bar again and leaves the player paused.
        video.fab1.performClick();
        MainActivity activity = (MainActivity) video.getActivity();
        assertTrue(UserActions.shown(activity) instanceof NewHomeFragment);
        assertEquals("Trending", PreferencesHelper.getInstance().getObjectValue("object1", Catelist.class).getName());
        assertEquals(View.VISIBLE, activity.appbar.getVisibility());
        assertFalse(video.exoPlayer.getPlayWhenReady());
    }

    @Test
    public void theFullscreenButtonMovesThePlayerIntoTheDialogAndBack() throws Exception {
        VideoFragment video = openFromHome(0);
        // The inline frame is kept so the test can check that the player view returns to this same
        // parent.
        View frame = video.view.findViewById(R.id.main_media_frame);
        video.exoPlayerView.findViewById(R.id.exo_fullscreen_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(video.exoPlayerView.getParent() == frame);
        video.exoPlayerView.findViewById(R.id.exo_fullscreen_button).performClick();
        assertSame(frame, video.exoPlayerView.getParent());
        assertFalse(dialog.isShowing());

        // Third round: leaving fullscreen with the dialog's back key must also put the view back
        // in the inline frame.
        video.exoPlayerView.findViewById(R.id.exo_fullscreen_button).performClick();
        dialog.onBackPressed();
        assertSame(frame, video.exoPlayerView.getParent());
    }

    @Test
    public void scrollingTheRelatedListToTheBottomAppendsTheNextPage() throws Exception {
        VideoFragment video = openFromHome(0);
        UserActions.scrollToBottom(video.one_category);
        // The list is left to settle after the first scroll; the wait below expects the second
        // page, which takes the list from 30 to 60 rows.
        UserActions.comeToRest(video.one_category);
        StartApp.idleUntil(() -> video.datasets.size() == 60);
        UserActions.scrollToBottom(video.one_category);
        // The third page adds only 26 rows (60 + 26 = 86), so its last item is at index 85.
        StartApp.idleUntil(() -> video.datasets.size() == 86);
        assertEquals("Motivation Status 65", video.datasets.get(85).getName());
        UserActions.tapRow(video.one_category, 3);
        VideoFragment next = (VideoFragment) UserActions.shown((MainActivity) video.getActivity());
        // The new fragment's name is read only once its video details have arrived.
        StartApp.idleUntil(() -> next.myVideo.getVideo_download_link() != null);
        assertEquals("Festival Status 4", next.name.getText().toString());
        // After the tap opens another VideoFragment, the old fragment's player is left with no
        // source.
        assertNull(video.exoPlayer.getMediaSource());
    }

    @Test
    public void callsTheServerRefusesAreReportedOnTheVideoScreen() throws Exception {
        MainActivity activity = StartApp.start();
        NewHomeFragment home = (NewHomeFragment) UserActions.shown(activity);
        StartApp.idleUntil(() -> home.datasets.size() == 30);
        // serverRefuses makes the named endpoint fail until the try block closes it, so only this
        // tap meets the failure.
        try (AutoCloseable refused = UserActions.serverRefuses("videos.php")) {
            UserActions.tapRow(home.one_category, 0);
            VideoFragment video = (VideoFragment) UserActions.shown(activity);
            StartApp.idleUntil(() -> "NOT CONNECTED TO SERVER....".equals(ShadowToast.getTextOfLatestToast()));
            // After the failure toast, settle lets pending work finish before the check that no
            // source was ever prepared.
            UserActions.settle();
            assertNull(video.exoPlayer.getMediaSource());
        }
        // Back must return to the same home fragment instance; the toasts are cleared so the next
        // checks see only new ones.
        activity.onBackPressed();
        StartApp.idleUntil(() -> UserActions.shown(activity) == home && home.datasets.size() == 30);
        ShadowToast.reset();
        try (AutoCloseable refused = UserActions.serverRefuses("get_related_videos.php")) {
            UserActions.tapRow(home.one_category, 0);
            VideoFragment video = (VideoFragment) UserActions.shown(activity);
            // When only the related list fails, the video still loads: both toasts appear, the
            // shimmer placeholder hides and play is requested.
            StartApp.idleUntil(() -> "error".equals(ShadowToast.getTextOfLatestToast()));
            assertTrue(ShadowToast.showedToast("NOT CONNECTED TO SERVER...."));
            assertEquals(View.GONE, video.shimmerContainer.getVisibility());
            assertTrue(video.exoPlayer.getPlayWhenReady());
        }
    }
}
