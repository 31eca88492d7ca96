/*
 * Checks saving a video into the public Sharingstatus folder and sending it to other apps. A
 * download starts with a tap on the video screen's download button and counts as done when the
 * "Download Completed" toast appears. After that the file, its DataBaseHelper row and the visible
 * buttons are checked. Sharing is checked through the intents the activity starts, whose stream
 * extra must be the FileProvider content URI of the saved file.
 */
package com.dorraro.geeks.whatsappstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import khangtran.preferenceshelper.PreferencesHelper;

@RunWith(RobolectricTestRunner.class)
public class DownloadAndShareTest {
    static File savedFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory("Sharingstatus"), name + ".mp4");
    }

    /** Taps the download button and waits until the download is through. */
    static void download(VideoFragment video) throws InterruptedException {
        // Clearing toasts first keeps the wait below from ending on a "Download Completed" left
        // over from an earlier download.
        ShadowToast.reset();
        video.download.performClick();
        StartApp.idleUntil(() -> "Download Completed".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Goes back to the home list and opens its row again. */
    static VideoFragment backAndOpen(VideoFragment video, int row) throws Exception {
        MainActivity activity = (MainActivity) video.getActivity();
        activity.onBackPressed();
        NewHomeFragment home = (NewHomeFragment) UserActions.shown(activity);
        // Waits for the 30 home rows again so that the row tapped next exists.
        StartApp.idleUntil(() -> home.datasets.size() == 30);
        UserActions.tapRow(home.one_category, row);
        VideoFragment next = (VideoFragment) UserActions.shown(activity);
        // The next screen is ready to download only once its video has a download link.
        StartApp.idleUntil(() -> next.myVideo.getVideo_download_link() != null);
        return next;
    }

    static Intent sent(VideoFragment video) {
        // getNextStartedActivity removes the intent it returns, so two calls in a row give two
        // successive shares.
        return shadowOf(video.getActivity()).getNextStartedActivity();
    }

    static Uri contentUri(File file) {
        // This authority must match the app's FileProvider entry, or getUriForFile throws
        // IllegalArgumentException.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.dorraro.geeks.whatsappstatus.fileprovider", file);
    }

    @Test
    public void downloadWritesTheFileAndTheRowAndShowsTheSavedState() throws Exception {
        VideoFragment video = WatchTest.openFromHome(0);
        download(video);
        File file = savedFile("Sunrise Status 1yt001");
        // The saved file must match the reference video byte for byte, and the new row's
        // youtube_id ties it to that file.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/host/data/video.mp4")), Files.readAllBytes(file.toPath()));
        assertEquals("yt001", new DataBaseHelper(video.getActivity()).getAllVideos().get(0).getYoutube_id());
        // Once saved, the download button gives way to download1, which opens the saved list, and
        // to download3.
        assertEquals(View.GONE, video.download.getVisibility());
        assertEquals(View.VISIBLE, video.download1.getVisibility());
        assertEquals(View.VISIBLE, video.download3.getVisibility());
        video.download1.performClick();
        assertTrue(UserActions.shown((MainActivity) video.getActivity()) instanceof MyVideoFragment);
    }

    @Test
    public void aFileAlreadyInTheFolderIsKeptAndSaved() throws Exception {
        VideoFragment video = WatchTest.openFromHome(0);
        File file = savedFile("Sunrise Status 1yt001");
        file.getParentFile().mkdirs();
        // A file already at the path is left as it was, yet the row is still written.
        Files.write(file.toPath(), "saved before".getBytes(StandardCharsets.UTF_8));
        download(video);
        assertEquals("saved before", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("yt001", new DataBaseHelper(video.getActivity()).getAllVideos().get(0).getYoutube_id());
    }

    @Test
    public void aSavedVideoIsSentToWhatsAppAtOnce() throws Exception {
        VideoFragment video = WatchTest.openFromHome(0);
        download(video);
        video.whatsup_share.performClick();
        Intent intent = sent(video);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("video/*", intent.getType());
        // A saved video goes straight to WhatsApp by package, without another download.
        assertEquals("com.whatsapp", intent.getPackage());
        assertEquals(contentUri(savedFile("Sunrise Status 1yt001")), intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void anUnsavedVideoIsDownloadedFirstAndThenSent() throws Exception {
        VideoFragment video = WatchTest.openFromHome(2);
        // Video 3 is not saved yet, so Share downloads it first; the intent that follows names no
        // package and points at the new, non-empty file.
        video.Share.performClick();
        StartApp.idleUntil(() -> shadowOf(video.getActivity()).peekNextStartedActivity() != null);
        Intent intent = sent(video);
        assertNull(intent.getPackage());
        assertEquals(contentUri(savedFile("Monsoon Status 3yt003")), intent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(savedFile("Monsoon Status 3yt003").length() > 0);
    }

    @Test
    public void withTwoSavedVideosBothShowAsSavedAndShareWithoutDownloading() throws Exception {
        VideoFragment first = WatchTest.openFromHome(0);
        download(first);
        VideoFragment second = backAndOpen(first, 1);
        download(second);
        VideoFragment again = backAndOpen(second, 0);
        assertEquals(View.VISIBLE, again.download1.getVisibility());
        assertEquals(View.GONE, again.download.getVisibility());
        again.whatsup_share.performClick();
        assertEquals(contentUri(savedFile("Sunrise Status 1yt001")), sent(again).getParcelableExtra(Intent.EXTRA_STREAM));
        // Two downloads give two rows, and reopening the first shows it as saved and shares its
        // own file.
        assertEquals(2, new DataBaseHelper(again.getActivity()).getAllVideos().size());
    }

    @Test
    public void withoutTheStoragePermissionNothingIsWritten() throws Exception {
        VideoFragment video = WatchTest.openFromHome(0);
        // Denying the permission after the screen has opened must stop the download: a toast, a
        // request for WRITE_EXTERNAL_STORAGE, no file and no row.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video.download.performClick();
        UserActions.idle();
        assertEquals("Give the storage permission", ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(video.getActivity()).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(savedFile("Sunrise Status 1yt001").exists());
        assertEquals(0, new DataBaseHelper(video.getActivity()).getAllVideos().size());
    }

    @Test
    public void theThirdCountedDownloadCallsTheAdAndTheJobGoesOn() throws Exception {
        VideoFragment video = WatchTest.openFromHome(0);
        // The stored download count goes from 3 to 4, and the screen still ends in the saved
        // state.
        PreferencesHelper.getInstance().setValue("count", 3);
        download(video);
        assertEquals(4, PreferencesHelper.getInstance().getIntValue("count", 0));
        assertEquals(View.VISIBLE, video.download1.getVisibility());
    }

    @Test
    public void facebookAndInstagramGoToAnInstalledAppWhoseNameHoldsTheWord() throws Exception {
        VideoFragment video = WatchTest.openFromHome(0);
        download(video);
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "com.facebook.katana.Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), facebook);
        video.facebook.performClick();
        assertEquals("com.facebook.katana", sent(video).getPackage());
        video.instagram.performClick();
        Intent intent = sent(video);
        assertNull(intent.getPackage());
        assertEquals(contentUri(savedFile("Sunrise Status 1yt001")), intent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
