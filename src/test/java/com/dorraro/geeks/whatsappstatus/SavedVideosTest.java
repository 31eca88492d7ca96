/*
 * Checks the saved-videos list and the player screen for a saved file, using two videos downloaded
 * through the app. Some tests delete files behind the app's back to see how the list copes with a
 * row whose file is gone. The last test checks DataBaseHelper's row rules on their own, without
 * any screen.
 */
package com.dorraro.geeks.whatsappstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedVideosTest {
    /**
     * File stems are the video name followed by its youtube_id.
     */
    static final String FIRST = "Sunrise Status 1yt001";
    static final String SECOND = "Friendship Status 2yt002";

    /** Downloads the first two home videos through the app and opens the saved list from the second. */
    static MyVideoFragment savedList() throws Exception {
        VideoFragment first = WatchTest.openFromHome(0);
        DownloadAndShareTest.download(first);
        VideoFragment second = DownloadAndShareTest.backAndOpen(first, 1);
        DownloadAndShareTest.download(second);
        // download3 is the button that opens the saved list from a video screen.
        second.download3.performClick();
        return (MyVideoFragment) UserActions.shown((MainActivity) second.getActivity());
    }

    static View rowButton(ListView list, int row, int button) {
        // getChildAt counts only the rows on screen, so row matches the list position only while
        // the list shows from its first row, as it does with two rows here.
        return list.getChildAt(row).findViewById(button);
    }

    static void answerDeleteDialog(int button) {
        // The delete prompt is a support AlertDialog answered through its own button ids: cancel
        // keeps everything and btnLogin confirms.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        UserActions.idle();
    }

    @Test
    public void theSavedListShowsTheSavedVideosSharesAndDeletesOne() throws Exception {
        MyVideoFragment saved = savedList();
        assertEquals(2, saved.one_category.getCount());
        // Row 0 is the first video saved.
        assertEquals("Sunrise Status 1", ((Song_details) saved.one_category.getItemAtPosition(0)).getName());

        rowButton(saved.one_category, 1, R.id.whatsup_share1).performClick();
        Intent intent = shadowOf(saved.getActivity()).getNextStartedActivity();
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals(DownloadAndShareTest.contentUri(DownloadAndShareTest.savedFile(SECOND)), intent.getParcelableExtra(Intent.EXTRA_STREAM));

        rowButton(saved.one_category, 0, R.id.delete).performClick();
        // Cancelling must leave both rows; confirming removes the file, the row and the list
        // entry, leaving only yt002.
        answerDeleteDialog(R.id.cancel);
        assertEquals(2, saved.one_category.getCount());
        rowButton(saved.one_category, 0, R.id.delete).performClick();
        answerDeleteDialog(R.id.btnLogin);
        assertEquals("File is Deleted.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.one_category.getCount());
        assertFalse(DownloadAndShareTest.savedFile(FIRST).exists());
        assertEquals("yt002", new DataBaseHelper(saved.getActivity()).getAllVideos().get(0).getYoutube_id());
    }

    @Test
    public void aSavedVideoPlaysItsFileAndListsTheOtherSavedOnes() throws Exception {
        MyVideoFragment saved = savedList();
        UserActions.tapRow(saved.one_category, 0);
        InfoFragment info = (InfoFragment) UserActions.shown((MainActivity) saved.getActivity());
        assertEquals("Sunrise Status 1", info.name.getText().toString());
        assertEquals("1000 Views", info.size.getText().toString());
        // The player gets the file's own URI, not a content URI, and starts playing at once.
        assertEquals(Uri.fromFile(DownloadAndShareTest.savedFile(FIRST)), info.exoPlayer.getMediaSource().getUri());
        assertTrue(info.exoPlayer.getPlayWhenReady());
        // The list under the player holds the other saved videos: 2 saved minus the one playing
        // gives 1.
        assertEquals(1, info.one_category.getCount());

        info.Share.performClick();
        Intent intent = shadowOf(info.getActivity()).getNextStartedActivity();
        assertEquals(DownloadAndShareTest.contentUri(DownloadAndShareTest.savedFile(FIRST)), intent.getParcelableExtra(Intent.EXTRA_STREAM));

        UserActions.tapRow(info.one_category, 0);
        InfoFragment other = (InfoFragment) UserActions.shown((MainActivity) info.getActivity());
        assertEquals("Friendship Status 2", other.name.getText().toString());
        assertEquals("Sunrise Status 1", ((Song_details) other.one_category.getItemAtPosition(0)).getName());
        other.getActivity().onBackPressed();
        UserActions.idle();
        // Leaving the player drops its media source.
        assertNull(other.exoPlayer.getMediaSource());
    }

    @Test
    public void withNothingSavedThePlaceholderShows() throws Exception {
        MainActivity activity = StartApp.start();
        MyVideoFragment saved = new MyVideoFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, saved).commitNow();
        // With no rows the placeholder text shows, and both the list and the delete-all button are
        // hidden.
        assertEquals(View.VISIBLE, saved.mytext.getVisibility());
        assertEquals(View.GONE, saved.one_category.getVisibility());
        assertEquals(View.GONE, saved.deleteall.getVisibility());
    }

    @Test
    public void deleteAllDeletesEveryFileAndRowAlsoOfAMissingFile() throws Exception {
        MyVideoFragment saved = savedList();
        // FIRST's file is removed outside the app; delete all must still clear both rows and leave
        // neither path on disk.
        assertTrue(DownloadAndShareTest.savedFile(FIRST).delete());
        saved.deleteall.performClick();
        answerDeleteDialog(R.id.btnLogin);
        assertEquals(0, saved.one_category.getCount());
        assertFalse(DownloadAndShareTest.savedFile(FIRST).exists());
        assertFalse(DownloadAndShareTest.savedFile(SECOND).exists());
        assertTrue(new DataBaseHelper(saved.getActivity()).getAllVideos().isEmpty());
    }

    @Test
    public void aMissingFileIsReportedAndItsRowDropped() throws Exception {
        MyVideoFragment saved = savedList();
        assertTrue(DownloadAndShareTest.savedFile(SECOND).delete());
        rowButton(saved.one_category, 1, R.id.delete).performClick();
        answerDeleteDialog(R.id.btnLogin);
        // Deleting a row whose file is gone reports it and still drops the row, leaving 1 of 2.
        assertEquals("File Not Found.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved.one_category.getCount());
        assertEquals(1, new DataBaseHelper(saved.getActivity()).getAllVideos().size());

        assertTrue(DownloadAndShareTest.savedFile(FIRST).delete());
        UserActions.tapRow(saved.one_category, 0);
        // Opening a row whose file is gone shows a platform AlertDialog instead of the player; its
        // OK button reopens the list, now empty, with the row gone from the database.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("File Is Deleted", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MyVideoFragment list = (MyVideoFragment) UserActions.shown((MainActivity) saved.getActivity());
        assertEquals(View.VISIBLE, list.mytext.getVisibility());
        assertTrue(new DataBaseHelper(list.getActivity()).getAllVideos().isEmpty());
    }

    @Test
    public void theDatabaseKeepsTheFirstRowOfAnIdAndIgnoresUnknownIds() {
        DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        assertTrue(db.getAllVideos().isEmpty());
        Song_details video = new Song_details();
        video.setId("7");
        video.setName("first");
        video.setYoutube_id("yt007");
        // addData returns true for a new id and false for a repeat, and the repeat leaves the
        // first row's name in place.
        assertTrue(db.addData(video));
        video.setName("second");
        assertFalse(db.addData(video));
        // Removing an id that has no row leaves the table as it was.
        db.removedata("8");
        assertEquals(1, db.getAllVideos().size());
        assertEquals("first", db.getAllVideos().get(0).getName());
    }
}
