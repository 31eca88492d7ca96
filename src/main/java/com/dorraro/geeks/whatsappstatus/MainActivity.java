package com.dorraro.geeks.whatsappstatus;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import khangtran.preferenceshelper.PreferencesHelper;

/**
 * Holds the toolbar with the search box and the container R.id.fragment in which every screen is
 * shown. It opens on the category home, NewHomeFragment.
 */
public class MainActivity extends AppCompatActivity {
    /** The lists are built to show an ad row. */
    public static boolean isAdShow = true;
    Toolbar toolbar;
    AppBarLayout appbar;
    /**
     * Package-private, because the tests type queries into the box and read it back through this
     * field.
     */
    SearchView edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        PreferencesHelper.initHelper(this);
        toolbar = findViewById(R.id.toolbar);
        appbar = findViewById(R.id.appbar);
        edittext = findViewById(R.id.edittext);
        // NewHomeFragment reads the current category from "object1" without a null check, so the
        // first start saves "Trending" there, as the Trending fab does.
        if (PreferencesHelper.getInstance().getObjectValue("object1", Catelist.class) == null) {
            Catelist catelist = new Catelist();
            catelist.setId("1");
            catelist.setName("Trending");
            catelist.setImage(Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.logo).toString());
            catelist.setLink("null");
            catelist.setTotal("null");
            PreferencesHelper.getInstance().setValue("object1", catelist);
        }
        // On recreation the fragment manager restores the shown screen and its back stack.
        // Replacing here would throw the restored screen away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment, new NewHomeFragment()).commit();
        }
        edittext.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // HomeFragment reads its search text from the "String" preference, so it must be
                // saved before the transaction runs. Without it, the results screen only shows a
                // toast.
                PreferencesHelper.getInstance().setValue("String", query);
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragment, new HomeFragment());
                // Back then returns from the results to the screen that was shown before.
                ft.addToBackStack(null);
                ft.commit();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone loads nothing. Only a submit starts a search.
                return false;
            }
        });
    }

    /**
     * Shows a short toast from a worker thread, as the list tasks' doInBackground do: toasts must
     * be shown on the UI thread. Nothing is shown once the fragment that asks has left its
     * activity.
     */
    public static void toastOnUiThread(final Activity activity, final String text) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * HTTP GET of url. Returns the body, or "" when the request fails, which the callers' JSON
     * parsing turns into a JSONException.
     */
    public static String getResponce(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 at end of stream, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    body.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever charset the response declares.
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Any failure gives "", such as no connection, a bad URL or an HTTP error status, for
            // which getInputStream throws.
            return "";
        }
    }

    /** Shows the interstitial ad when one has loaded. */
    public void myadshow() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
