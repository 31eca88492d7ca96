// Launcher: Robolectric is this app's host here, and this class does the host's part and no more. It
// starts the stand-in web API and points the app's hosts at it, gives the device an SD card and the
// storage permission, launches Splash, follows the intent Splash starts to MainActivity, runs the
// main looper until the home screen is loaded, writes a screenshot under target/ and prints what
// the screen shows. Start it with: mvn -B test -Dtest=StartApp (mvn -B test does not run it).
package com.dorraro.geeks.whatsappstatus;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import khangtran.preferenceshelper.PreferencesHelper;
import standin.HostRouting;
import standin.StatusApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static StatusApiServer api;

    /** Starts the stand-in API and the app as a user does, from Splash; returns MainActivity. */
    public static MainActivity start() throws Exception {
        if (api != null) {
            api.stop();
        }
        api = StatusApiServer.start();
        HostRouting.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One shared storage, as on a device: the public folders lie inside the storage directory.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory("Sharingstatus").getParentFile().toPath());
        // Each Robolectric run gets a new storage folder, while FileProvider keeps the roots it
        // read first for the life of the JVM: a new device forgets them.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Runs the main looper, clock included, until done holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the app did not get there in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void startApp() throws Exception {
        MainActivity activity = start();
        NewHomeFragment home = (NewHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        idleUntil(() -> home.mAdapter != null && !home.datasets.isEmpty());
        long settle = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > settle);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File shot = new File("target", "start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot);
        System.out.println("Categories:");
        for (Catelist category : home.categoryList) {
            System.out.println("  " + category.getName());
        }
        System.out.println("Videos of " + PreferencesHelper.getInstance().getObjectValue("object1", Catelist.class).getName() + ":");
        for (Song_details video : home.datasets) {
            System.out.println("  " + video.getName());
        }
    }
}
