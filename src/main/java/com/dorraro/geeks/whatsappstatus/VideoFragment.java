/*
 * Shows one video picked elsewhere. It reads the entry stored under the "object" preference, asks
 * the server for that video's full details, plays the returned download link in an ExoPlayer view,
 * and then pages related videos into a list. JSONTask1 hands the server copy to player(), which
 * prepares playback and starts the first JSONTask page. Later pages are requested by the scroll
 * listener when the list reaches its end, and callingflag and the static pageno keep one request
 * in flight at a time. Each share button, and the download and download2 buttons, first look up
 * the video's youtube id in the local database. A saved video is shared straight from the public
 * "Sharingstatus" folder through a FileProvider URI; an unsaved one is downloaded by
 * DownloadTask4, which reads buttonon and myVideo when it finishes to decide where the file goes.
 * Scrolling moves the player area between a full-width layout and a small one, tracked by
 * visibleflag and visibleflag2.
 */
package com.dorraro.geeks.whatsappstatus;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import khangtran.preferenceshelper.PreferencesHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in fields shared by the click listeners, the scroll listener and the inner
 * async tasks. The inner tasks read these fields when they run, not when they are created, so a
 * field changed in between changes their result.
 */
public class VideoFragment extends Fragment {
    /**
     * Log tag string. The nested DownloadTask4 declares its own constant with the same value.
     */
    private static final String TAG = "Onpostexceute";
    /**
     * Built by initFullscreenDialog. openFullscreenDialog moves exoPlayerView into it, and
     * closeFullscreenDialog moves it back into the fragment layout.
     */
    private Dialog mFullScreenDialog;

    /**
     * Created in onCreateView and released in onDestroyView, so it exists only while the view
     * does. The lifecycle helpers wrap every call in try/catch, so a call made while it is null or
     * released does nothing.
     */
    SimpleExoPlayer exoPlayer;
    SimpleExoPlayerView exoPlayerView;

    private ImageView mFullScreenIcon;
    private FrameLayout mFullScreenButton;
    TextView id;
    /**
     * The unsuffixed and "1"-suffixed share buttons run the same flows with the same buttonon
     * codes. download and download2 start a download, while download1 and download3 open
     * MyVideoFragment. onCreateView and DownloadingTask4 show one pair and hide the other,
     * depending on whether the video is in the database.
     */
    ImageView facebook, instagram, whatsup_share, download,download1,download2,download3,Share,Share1,facebook1,instagram1,whatsup_share1,closing;
    /**
     * flag is 1 after a related page returned items and 0 after an empty or failed page; JSONTask
     * shows its "fetching" snackbar for later pages only while it is 1. myadflag becomes 1 once
     * the video is known to be saved or a download has completed, and the ad counter in
     * DownloadingTask4 advances only while it is 0.
     */
    int flag = 1,myadflag=0;
    /**
     * Static, so it is shared by every VideoFragment instance. player() resets it to 1 and the
     * scroll listener adds one per extra page. A newly opened VideoFragment therefore resets the
     * count for all instances when its details arrive.
     */
    static int pageno;
    /**
     * callingflag is 1 while a related-videos request is in flight; the scroll listener starts
     * none while it is set, and JSONTask.onPostExecute clears it. visibleflag and visibleflag2
     * record whether the player area is currently collapsed, so each collapse or expand animation
     * runs once per change. listviewflag is set by the closing button and cleared by fab.
     */
    int callingflag = 0,visibleflag=0,visibleflag2 = 0,listviewflag=0;
    FloatingActionButton fab,fab1;
    /**
     * Backing list of the adapter. JSONTask appends each page to its end, and the item click
     * handler reads entries by list position.
     */
    List<Song_details> datasets;
    ListView one_category;
    View view;
    /**
     * Code of the button that started the current download, read by
     * DownloadingTask4.onPostExecute. "1" sends to the package "com.whatsapp", "2" to a package
     * containing "facebook", "3" to one containing "instagram", "4" only shows a toast, and "5"
     * sends with no package set.
     */
    String buttonon;
    private boolean mExoPlayerFullscreen = false;
    ProgressBar progressBar,progressBar1;
    ProgressDialog progressDialog;
    TextView name,size,name1,size1;
    LinearLayout linearLayout,displaylayout,layouttwo,progressbar12,progressbar123,videoview;
    LinearLayout.LayoutParams layoutParams;
    /**
     * The default instance is replaced in onCreateView by the preference copy, and again by the
     * server copy in JSONTask1.onPostExecute. File names, share targets and the related-videos
     * query all read whichever copy it holds at that moment.
     */
    Song_details myVideo = new Song_details();
    ShimmerFrameLayout shimmerContainer;
    DecimalFormat formater;
    CoinAdapter adapter;
    Animation slideDown,slideUp;
    public static final int progress_bar_type = 0;
    Handler handler;
    DataBaseHelper mDatabaseHelper;
    private InterstitialAd mInterstitialAd;

    @Override
    public void onStop() {
        super.onStop();
        // Pausing instead of releasing keeps the prepared media and position, so onResume can
        // continue from the same spot. The host activity's appbar is made visible again when
        // leaving this screen.
        pausePlayer();
        ((MainActivity) getActivity()).appbar.setVisibility(View.VISIBLE);
    }

    /**
     * Stops playback and drops the buffered media, unlike pausePlayer. Any exception is swallowed,
     * so calling this before onCreateView has built the player does nothing.
     */
    public void stopme(){
        try{
            exoPlayer.stop();
        }catch (Exception e){

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player belongs to this view; onCreateView builds a new one when the view comes back.
        exoPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same pause as onStop. It runs first when the fragment leaves the foreground, so
        // playback halts even if the fragment is never stopped.
        pausePlayer();
        ((MainActivity) getActivity()).appbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the media may not be prepared yet. Setting play-when-ready early is
        // harmless, because player() also sets it after prepare.
        startPlayer();
        ((MainActivity)getActivity()).toolbar.setVisibility(View.GONE);
    }
    /**
     * setPlayWhenReady(false) halts playback but keeps the position and buffer. The catch covers a
     * null or released player.
     */
    private void pausePlayer() {
        try{
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        } catch (Exception e)
        {

        }
    }
    /**
     * Resumes from the kept position once the player is ready. It has no effect on the picture
     * until player() has prepared a media source.
     */
    private void startPlayer(){
        try{
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
        } catch (Exception e)
        {

        }
    }

    public VideoFragment() {
        // Required empty public constructor
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
      view = inflater.inflate(R.layout.fragment_video, container, false);
      mDatabaseHelper = new DataBaseHelper(getActivity());
        ((MainActivity)getActivity()).toolbar.setVisibility(View.GONE);
        exoPlayerView = view.findViewById(R.id.exo_player_view);
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Adaptive track selection uses the bandwidth meter to choose among video tracks. The
        // player is built once per view, and this instance is the one onDestroyView releases.
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        exoPlayer = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        handler = new Handler();
        // Downloads share this single dialog. It counts 0 to 100, and DownloadingTask4 sets the
        // percentage and dismisses it. It cannot be cancelled, so the user waits until the
        // download task dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Downloading......");
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Reads the entry stored under "object", which the list click handler here writes before
        // opening a new VideoFragment. Its name and views fill the header, and its youtube id
        // drives the database lookups and the details request.
        myVideo = PreferencesHelper.getInstance().getObjectValue("object", Song_details.class);
        download = view.findViewById(R.id.download);
        download1 = view.findViewById(R.id.download1);
        download2 = view.findViewById(R.id.download2);
        download3 = view.findViewById(R.id.download3);
        closing = view.findViewById(R.id.closing);
        fab = view.findViewById(R.id.fab);
        fab1 = view.findViewById(R.id.fab1);
        linearLayout = view.findViewById(R.id.layoutone);
        displaylayout = view.findViewById(R.id.displaylayout);
        layouttwo = view.findViewById(R.id.layouttwo);
        videoview = view.findViewById(R.id.videoview);
        progressbar12 = view.findViewById(R.id.progressbar12);
        progressbar123 = view.findViewById(R.id.progressbar123);
        // Stays hidden until details arrive; JSONTask1.onPostExecute then shows it and hides
        // progressbar123.
        progressbar12.setVisibility(View.GONE);
        List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
        // With an empty database the loop below runs zero times, so this branch alone sets the
        // "not saved" state.
        if(savedVideos.size()==0){
            download.setVisibility(View.VISIBLE);
            download1.setVisibility(View.GONE);
            download2.setVisibility(View.VISIBLE);
            download3.setVisibility(View.GONE);
        }
        // The loop stops at the first entry that matches, so the state shows whether this video
        // is among the saved ones.
        for(int j = 0; j < savedVideos.size(); j++){
            if(savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id())){
                download.setVisibility(View.GONE);
                download1.setVisibility(View.VISIBLE);
                download2.setVisibility(View.GONE);
                download3.setVisibility(View.VISIBLE);
                // A saved video must not advance the download ad counter, so the flag is set here
                // before any download can finish.
                myadflag=1;
                break;
            }
            else {
                download.setVisibility(View.VISIBLE);
                download1.setVisibility(View.GONE);
                download2.setVisibility(View.VISIBLE);
                download3.setVisibility(View.GONE);
            }
        }
        progressBar = view.findViewById(R.id.progressbar);
        name = view.findViewById(R.id.name);
        size = view.findViewById(R.id.size);
        name1 = view.findViewById(R.id.name1);
        size1 = view.findViewById(R.id.size1);
        one_category = view.findViewById(R.id.one_category);
        // Formats with at most two fraction digits, for example 3.14159 gives "3.14" and 2.0 gives
        // "2".
        formater = new DecimalFormat("#.##");
        String catagary_id = PreferencesHelper.getInstance().getStringValue("catagary_id", null);
        // Only the details request is sent here. Related videos wait until the details arrive,
        // because player() builds their query from the server copy's name.
        if (isNetworkAvailable()) {
            try {
                @SuppressLint("StaticFieldLeak") JSONTask1 jsonTask1 = new JSONTask1();
                // The youtube id from the preference copy selects the video. The reply's first
                // "data" element becomes the new myVideo.
                jsonTask1.execute("https://status-api.example/api/v2/videos.php?video_id="+myVideo.getYoutube_id());
            } catch (Exception e) {
                try {
                    Toast.makeText(getContext(), "ERROR IN CONNECTION", Toast.LENGTH_SHORT).show();
                } catch (Exception r) {
                }
            }
        } else {
            Toast.makeText(getActivity(), "Internet not Connected ", Toast.LENGTH_SHORT).show();
        }
        try {
            // The list gets a fresh, empty backing list for each new view, so pages loaded by an
            // earlier view of this fragment are not carried over.
            one_category.setAdapter(null);
            datasets = new ArrayList<>();
            adapter = new CoinAdapter(getActivity(), R.layout.onecategory, datasets);
            one_category.setAdapter(adapter);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Jumps back to the first row. Clearing listviewflag undoes the mark left by
                    // the closing button.
                    listviewflag=0;
                    one_category.setSelection(0);
                }
            });
            fab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Builds a fixed "Trending" category with id "1", stored under "object1"
                        // for the fragment that opens next. Link and total hold the literal text
                        // "null", and the image is this app's logo as an android.resource URL from
                        // getURLForResource.
                        Catelist catelist = new Catelist();
                        catelist.setId("1");
                        catelist.setName("Trending");
                        catelist.setImage(getURLForResource(R.drawable.logo));
                        catelist.setLink("null");
                        catelist.setTotal("null");
                        PreferencesHelper.getInstance().setValue("object1", catelist);
                        NewHomeFragment fragment = new NewHomeFragment();
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // Replaces this screen and adds the change to the back stack, so Back
                        // returns to this video.
                        ft.replace(R.id.fragment, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    } catch (Exception e) {}
                }
            });
            one_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The item's id goes under "video_url" and the whole item under "object".
                        // The new VideoFragment reads the latter in its onCreateView. List items
                        // carry no download link; the new fragment gets one from its own details
                        // request.
                        PreferencesHelper.getInstance().setValue("video_url", datasets.get(position).getId());
                        VideoFragment fragment = new VideoFragment();
                        PreferencesHelper.getInstance().setValue("object", datasets.get(position));
                        // setVideo has an empty body. The item reaches the new fragment only
                        // through the "object" preference.
                        fragment.setVideo(datasets.get(position));
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        // The new instance replaces this one on the back stack. This fragment's
                        // view and player are destroyed, and Back rebuilds them through
                        // onCreateView.
                        ft.replace(R.id.fragment, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    } catch (Exception e) {}
                }
            });
            one_category.setOnScrollListener(new AbsListView.OnScrollListener() {
                private int mLastFirstVisibleItem = 4;
                int visibleItemCount,totalItemCount,firstVisibleItem;
                // Converts dp to pixels for the current screen: 175 dp is the full player height,
                // and 180 by 125 dp is the small size. At a density of 2.0, 175 dp gives 350 px.
                float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175, getResources().getDisplayMetrics());
                float pixels1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics());
                float pixels2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // The last row is on screen when first + visible equals total. For example,
                    // first 25 with 5 visible of 30 rows is 30. The check waits for the idle state
                    // so a fling loads one page after it stops, not one per frame.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
                        if (callingflag == 0) {
                            if (isNetworkAvailable()) {
                                try {
                                    // pageno goes up only when the request is sent.
                                    pageno++;
                                    callingflag = 1;
                                    @SuppressLint("StaticFieldLeak") JSONTask jsonTask = new JSONTask();
                                    // The name is percent-encoded, so "&" or "#" in it stay part
                                    // of the query value.
                                    jsonTask.execute("https://status-api.example/api/v2/get_related_videos.php?limit=30&str=" + Uri.encode(myVideo.getName())+"&page="+pageno);
                                } catch (Exception e) {
                                    try {
                                        Toast.makeText(getContext(), "ERROR IN CONNECTION", Toast.LENGTH_SHORT).show();
                                    } catch (Exception r) {
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), "Internet not Connected ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Keeps the latest positions for onScrollStateChanged, which receives no
                    // counts of its own.
                    this.firstVisibleItem = firstVisibleItem;
                    this.visibleItemCount = visibleItemCount;
                    this.totalItemCount = totalItemCount;
                    // Once the first visible row index passes 4, the player area collapses: it
                    // becomes 180 by 125 dp, scales down from 1.5 to 1.0 in 100 ms, layouttwo
                    // slides up, and displaylayout hides. visibleflag stops a repeat on every
                    // later scroll event while collapsed, and visibleflag2 marks the collapsed
                    // state for the expand branch.
                    if (this.firstVisibleItem > 4)
                    {
                        if(visibleflag == 0){
                            slideUp = AnimationUtils.loadAnimation(getContext(),R.anim.slide_up);
                            layoutParams = new LinearLayout.LayoutParams(
                                    (int) pixels2, (int) pixels1);
                            linearLayout.setLayoutParams(layoutParams);
                            ScaleAnimation anim = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f);
                            anim.setFillAfter(true);
                            anim.setDuration(100);
                            linearLayout.startAnimation(anim);
                            layouttwo.setVisibility(View.VISIBLE);
                            layouttwo.startAnimation(slideUp);
                            displaylayout.setVisibility(View.GONE);
                            visibleflag = 1;
                            visibleflag2 = 1;
                        } else {
                            visibleflag = 1;
                        }
                        // The back-to-top button is shown only while the player is collapsed.
                        fab.setVisibility(View.VISIBLE);
                    }
                    else if(this.firstVisibleItem <= 4 || this.firstVisibleItem == 1 && listviewflag==0){
                        // Expands only if the collapsed state is recorded. It shows videoview
                        // again even if the closing button hid it, restores full width by 175 dp,
                        // scales up from 0.75, slides displaylayout down, and hides layouttwo.
                        // Both flags return to 0, so the next collapse animates again.
                        if(visibleflag2 == 1){
                            videoview.setVisibility(View.VISIBLE);
                            slideDown = AnimationUtils.loadAnimation(getContext(),R.anim.slide_down);
                            layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, (int) pixels);
                            displaylayout.setVisibility(View.VISIBLE);
                            displaylayout.startAnimation(slideDown);
                            linearLayout.setLayoutParams(layoutParams);
                            ScaleAnimation anim = new ScaleAnimation(0.75f,1.0f, 0.75f, 1.0f);
                            anim.setFillAfter(true);
                            anim.setDuration(100);
                            linearLayout.startAnimation(anim);
                            layouttwo.setVisibility(View.GONE);
                            visibleflag = 0;
                            visibleflag2 = 0;
                        } else {
                            visibleflag2 = 0;
                        }
                        fab.setVisibility(View.GONE);
                    }
                    else if (this.firstVisibleItem == 1){
                        if(visibleflag2 == 1){
                            videoview.setVisibility(View.VISIBLE);
                            slideDown = AnimationUtils.loadAnimation(getContext(),R.anim.slide_down);
                            layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, (int) pixels);
                            displaylayout.setVisibility(View.VISIBLE);
                            displaylayout.startAnimation(slideDown);
                            linearLayout.setLayoutParams(layoutParams);
                            ScaleAnimation anim = new ScaleAnimation(0.75f,1.0f, 0.75f, 1.0f);
                            anim.setFillAfter(true);
                            anim.setDuration(100);
                            linearLayout.startAnimation(anim);
                            layouttwo.setVisibility(View.GONE);
                            visibleflag = 0;
                            visibleflag2 = 0;
                        } else {
                            visibleflag2 = 0;
                        }
                        fab.setVisibility(View.GONE);
                    }
                    else
                    {
                        if(visibleflag2 == 1){
                            videoview.setVisibility(View.VISIBLE);
                            slideDown = AnimationUtils.loadAnimation(getContext(),R.anim.slide_down);
                            layoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, (int) pixels);
                            displaylayout.setVisibility(View.VISIBLE);
                            displaylayout.startAnimation(slideDown);
                            linearLayout.setLayoutParams(layoutParams);
                            ScaleAnimation anim = new ScaleAnimation(0.75f,1.0f, 0.75f, 1.0f);
                            anim.setFillAfter(true);
                            anim.setDuration(100);
                            linearLayout.startAnimation(anim);
                            layouttwo.setVisibility(View.GONE);
                            visibleflag = 0;
                            visibleflag2 = 0;
                        } else {
                            visibleflag2 = 0;
                        }
                        fab.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e){}
        // These take the preference copy's values, with " Views" appended to the count; for
        // example "1200" gives "1200 Views".
        name.setText(myVideo.getName());
        name1.setText(myVideo.getName());
        size.setText(myVideo.getViews()+" Views");
        size1.setText(myVideo.getViews()+" Views");
        whatsup_share = view.findViewById(R.id.whatsup_share);
        whatsup_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stays true only if no saved entry has this video's youtube id.
                    boolean notSaved = true;
                    List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
                    // The loop stops at the first saved entry that matches. notSaved == false is
                    // treated as "already saved, share the file", and true as "download first".
                    for(int j = 0; j < savedVideos.size() && notSaved; j++){
                        notSaved = !savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id());
                    }
                    if (!notSaved) {
                        File f = null;
                        String[] tokenize = myVideo.getVideo_download_link().replaceAll(" ", "%20").split("/");
                        // Name plus youtube id plus ".mp4": a video "Sunset" with id "ab12" gives
                        // "Sunsetab12.mp4". DownloadingTask4 builds the same name, so the file
                        // found here is the one it wrote.
                        String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                        // The folder is set only when CheckForSDCard reports storage present. With
                        // no folder, the File holds only the bare file name.
                        if (new CheckForSDCard().isSDCardPresent()) {
                            f = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                            f.mkdir();
                        }
                        File media = new File(f, filename);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        // The authority string must match a FileProvider declared in the app
                        // manifest. The provider turns the file path into a content URI that the
                        // receiving app opens through this app.
                        Uri videoUri = FileProvider.getUriForFile(
                                getActivity(),
                                "com.dorraro.geeks.whatsappstatus.fileprovider",
                                media.getAbsoluteFile());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        // Limits delivery to the package "com.whatsapp". If no activity there
                        // accepts the intent, startActivity throws and the catch below drops the
                        // tap.
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } else {
                        // If permission is missing, the request dialog opens and nothing is
                        // downloaded on this tap. The user has to tap again after granting it.
                        if (isStoragePermissionGranted()) {
                            // Set before the download starts, because the task reads buttonon only
                            // when it completes.
                            buttonon = "1";
                            // The constructor starts the download at once, so the reference is not
                            // needed afterwards.
                            DownloadTask4 downloadTask = new DownloadTask4(getActivity(), myVideo.getVideo_download_link());
                        }
                    }
                }catch (Exception e){}
            }
        });
        facebook = view.findViewById(R.id.facebook);
        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean notSaved = true;
                    List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
                    for(int j = 0; j < savedVideos.size() && notSaved; j++){
                        notSaved = !savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id());
                    }
                    if (!notSaved) {
                        File f = null;
                        String[] tokenize = myVideo.getVideo_download_link().replaceAll(" ", "%20").split("/");
                        if (new CheckForSDCard().isSDCardPresent()) {
                            f = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                            f.mkdir();
                        }
                        String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                        File media = new File(f, filename);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        Uri videoUri = FileProvider.getUriForFile(
                                getActivity(),
                                "com.dorraro.geeks.whatsappstatus.fileprovider",
                                media.getAbsoluteFile());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        PackageManager pm = getActivity().getPackageManager();
                        // Lists the activities that accept a video send. The last one whose
                        // package name contains "facebook" becomes the target. If none matches, no
                        // package is set, and the system resolves the intent itself.
                        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo app : activityList) {
                            if (app.activityInfo.packageName.toLowerCase().contains("facebook")) {
                                shareIntent.setPackage(app.activityInfo.packageName);
                            }
                        }
                        startActivity(shareIntent);
                    } else {
                        if (isStoragePermissionGranted()) {
                            // Code "2" makes DownloadingTask4 repeat the same package search after
                            // the file is written.
                            buttonon = "2";
                            DownloadTask4 downloadTask = new DownloadTask4(getActivity(), myVideo.getVideo_download_link());
                        }
                    }
                }catch (Exception e){}
            }
        });
        instagram = view.findViewById(R.id.instagram);
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean notSaved = true;
                    List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
                    for(int j = 0; j < savedVideos.size() && notSaved; j++){
                        notSaved = !savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id());
                    }
                    if (!notSaved) {
                        File f = null;
                        String[] tokenize = myVideo.getVideo_download_link().replaceAll(" ", "%20").split("/");
                        if (new CheckForSDCard().isSDCardPresent()) {
                            f = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                            f.mkdir();
                        }
                        String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                        File media = new File(f, filename);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        Uri videoUri = FileProvider.getUriForFile(
                                getActivity(),
                                "com.dorraro.geeks.whatsappstatus.fileprovider",
                                media.getAbsoluteFile());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        PackageManager pm = getActivity().getPackageManager();
                        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo app : activityList) {
                            // The same selection as the facebook button, matching "instagram" in
                            // the package name; the last match wins.
                            if (app.activityInfo.packageName.toLowerCase().contains("instagram")) {
                                shareIntent.setPackage(app.activityInfo.packageName);
                            }
                        }
                        startActivity(shareIntent);
                    } else {
                        if (isStoragePermissionGranted()) {
                            // Code "3" routes the finished download through the instagram package
                            // search.
                            buttonon = "3";
                            DownloadTask4 downloadTask = new DownloadTask4(getActivity(), myVideo.getVideo_download_link());
                        }
                    }
                }catch (Exception e){}
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean notSaved = true;
                    List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
                    for(int j = 0; j < savedVideos.size() && notSaved; j++){
                        notSaved = !savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id());
                    }
                    // Download runs only when no saved entry matches the video. Tapping on a saved
                    // video does nothing here.
                    if (notSaved) {
                        // Code "4" ends the download with a "Download Completed" toast and no
                        // share. Here it is set before the permission check, unlike the share
                        // buttons.
                        buttonon = "4";
                        if (isStoragePermissionGranted()) {
                            DownloadTask4 downloadTask = new DownloadTask4(getActivity(), myVideo.getVideo_download_link());
                        }
                    }
                }catch (Exception e){}
            }
        });
        download1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the saved-videos screen on the back stack. download1 and download3 are
                // shown only once this video is saved.
                MyVideoFragment fragment = new MyVideoFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        download3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyVideoFragment fragment = new MyVideoFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.fragment, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        Share = view.findViewById(R.id.Share);
        Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean notSaved = true;
                    List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
                    for(int j = 0; j < savedVideos.size() && notSaved; j++){
                        notSaved = !savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id());
                    }
                    // A saved video is sent with no package set, so the system decides which app
                    // receives it.
                    if (!notSaved) {
                        File f = null;
                        String[] tokenize = myVideo.getVideo_download_link().replaceAll(" ", "%20").split("/");
                        if (new CheckForSDCard().isSDCardPresent()) {
                            f = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                            f.mkdir();
                        }
                        String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                        File media = new File(f, filename);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        Uri videoUri = FileProvider.getUriForFile(
                                getActivity(),
                                "com.dorraro.geeks.whatsappstatus.fileprovider",
                                media.getAbsoluteFile());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        startActivity(shareIntent);
                    } else {
                        // Code "5" makes DownloadingTask4 send the file the same package-free way
                        // once it is written.
                        buttonon = "5";
                        if (isStoragePermissionGranted()) {
                            DownloadTask4 downloadTask = new DownloadTask4(getActivity(), myVideo.getVideo_download_link());
                        }
                    }
                }catch (Exception e){}
            }
        });
        whatsup_share1 = view.findViewById(R.id.whatsup_share1);
        // Same flow and code "1" as whatsup_share, for the second set of controls.
        whatsup_share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean notSaved = true;
                    List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
                    for(int j = 0; j < savedVideos.size() && notSaved; j++){
                        notSaved = !savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id());
                    }
                    if (!notSaved) {
                        File f = null;
                        String[] tokenize = myVideo.getVideo_download_link().replaceAll(" ", "%20").split("/");
                        if (new CheckForSDCard().isSDCardPresent()) {
                            f = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                            f.mkdir();
                        }
                        String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                        File media = new File(f, filename);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        Uri videoUri = FileProvider.getUriForFile(
                                getActivity(),
                                "com.dorraro.geeks.whatsappstatus.fileprovider",
                                media.getAbsoluteFile());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        shareIntent.setPackage("com.whatsapp");
                        startActivity(shareIntent);
                    } else {
                        if (isStoragePermissionGranted()) {
                            buttonon = "1";
                            DownloadTask4 downloadTask = new DownloadTask4(getActivity(), myVideo.getVideo_download_link());
                        }
                    }
                }catch (Exception e){}
            }
        });
        facebook1 = view.findViewById(R.id.facebook1);
        // Same flow and code "2" as facebook, for the second set of controls.
        facebook1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean notSaved = true;
                    List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
                    for(int j = 0; j < savedVideos.size() && notSaved; j++){
                        notSaved = !savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id());
                    }
                    if (!notSaved) {
                        File f = null;
                        String[] tokenize = myVideo.getVideo_download_link().replaceAll(" ", "%20").split("/");
                        if (new CheckForSDCard().isSDCardPresent()) {
                            f = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                            f.mkdir();
                        }
                        String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                        File media = new File(f, filename);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        Uri videoUri = FileProvider.getUriForFile(
                                getActivity(),
                                "com.dorraro.geeks.whatsappstatus.fileprovider",
                                media.getAbsoluteFile());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        PackageManager pm = getActivity().getPackageManager();
                        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo app : activityList) {
                            if (app.activityInfo.packageName.toLowerCase().contains("facebook")) {
                                shareIntent.setPackage(app.activityInfo.packageName);
                            }
                        }
                        startActivity(shareIntent);
                    } else {
                        if (isStoragePermissionGranted()) {
                            buttonon = "2";
                            DownloadTask4 downloadTask = new DownloadTask4(getActivity(), myVideo.getVideo_download_link());
                        }
                    }
                }catch (Exception e){}
            }
        });
        instagram1 = view.findViewById(R.id.instagram1);
        // Same flow and code "3" as instagram, for the second set of controls.
        instagram1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean notSaved = true;
                    List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
                    for(int j = 0; j < savedVideos.size() && notSaved; j++){
                        notSaved = !savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id());
                    }
                    if (!notSaved) {
                        File f = null;
                        String[] tokenize = myVideo.getVideo_download_link().replaceAll(" ", "%20").split("/");
                        if (new CheckForSDCard().isSDCardPresent()) {
                            f = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                            f.mkdir();
                        }
                        String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                        File media = new File(f, filename);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        Uri videoUri = FileProvider.getUriForFile(
                                getActivity(),
                                "com.dorraro.geeks.whatsappstatus.fileprovider",
                                media.getAbsoluteFile());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        PackageManager pm = getActivity().getPackageManager();
                        List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo app : activityList) {
                            if (app.activityInfo.packageName.toLowerCase().contains("instagram")) {
                                shareIntent.setPackage(app.activityInfo.packageName);
                            }
                        }
                        startActivity(shareIntent);
                    } else {
                        if (isStoragePermissionGranted()) {
                            buttonon = "3";
                            DownloadTask4 downloadTask = new DownloadTask4(getActivity(), myVideo.getVideo_download_link());
                        }
                    }
                }catch (Exception e){}
            }
        });
        // Same as download: it starts a download with code "4" only when the video is not saved.
        download2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean notSaved = true;
                    List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
                    for(int j = 0; j < savedVideos.size() && notSaved; j++){
                        notSaved = !savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id());
                    }
                    if (notSaved) {
                        buttonon = "4";
                        if (isStoragePermissionGranted()) {
                            DownloadTask4 downloadTask = new DownloadTask4(getActivity(), myVideo.getVideo_download_link());
                        }
                    }
                }catch (Exception e){}
            }
        });
        Share1 = view.findViewById(R.id.Share1);
        // Same flow and code "5" as Share, for the second set of controls.
        Share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean notSaved = true;
                    List<Song_details> savedVideos = mDatabaseHelper.getAllVideos();
                    for(int j = 0; j < savedVideos.size() && notSaved; j++){
                        notSaved = !savedVideos.get(j).getYoutube_id().equals(myVideo.getYoutube_id());
                    }
                    if (!notSaved) {
                        File f = null;
                        String[] tokenize = myVideo.getVideo_download_link().replaceAll(" ", "%20").split("/");
                        if (new CheckForSDCard().isSDCardPresent()) {
                            f = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                            f.mkdir();
                        }
                        String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                        File media = new File(f, filename);
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        Uri videoUri = FileProvider.getUriForFile(
                                getActivity(),
                                "com.dorraro.geeks.whatsappstatus.fileprovider",
                                media.getAbsoluteFile());
                        shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                        startActivity(shareIntent);
                    } else {
                        buttonon = "5";
                        if (isStoragePermissionGranted()) {
                            DownloadTask4 downloadTask = new DownloadTask4(getActivity(), myVideo.getVideo_download_link());
                        }
                    }
                }catch (Exception e){}
            }
        });
        closing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the player and pauses it. The scroll listener shows videoview again only
                // when it expands from the collapsed state, so scrolling while expanded keeps it
                // hidden.
                videoview.setVisibility(View.GONE);
                listviewflag=1;
                pausePlayer();
            }
        });
        // The dialog is created before the fullscreen button listener, which opens it. Both run
        // after the player view is inflated, because the button is looked up inside that view's
        // controller.
        initFullscreenDialog();
        initFullscreenButton();
        return view;
    }

    /**
     * True only when an active network exists and reports itself connected. getActivity must be
     * non-null, so this is valid only while attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    // Function to check and request permission.
    public boolean isStoragePermissionGranted() {
        // Returns false right after asking, so the action that called it does not go ahead. The
        // permission request runs against the activity with request code 1.
        if (ContextCompat.checkSelfPermission(getActivity(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            Toast.makeText(getActivity(), "Give the storage permission", Toast.LENGTH_LONG).show();
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
    }
    @Override
    public void onDetach() {super.onDetach();}
    public void setVideo(Song_details myVideo) {}
    /**
     * Records the video in the local database, which is what all the saved checks read. Any
     * failure is swallowed, so a download still returns its path even if the record was not
     * written. DownloadingTask4 calls this from its background thread.
     */
    public void AddData(Song_details newEntry) {
        try {
            mDatabaseHelper.addData(newEntry);
        } catch (Exception e) {
        }
    }
    /**
     * Fills each row with a name and thumbnail. When MainActivity.isAdShow is true, every
     * fourteenth position after zero (14, 28, 42, ...) is drawn as a banner ad instead. The ad
     * takes that index's place, so the item stored at index 14 is drawn as an ad.
     */
    public class CoinAdapter extends ArrayAdapter {
        private List<Song_details> tList;
        private int resource;
        private LayoutInflater inflater;
       /**
        * Holds the most recently created ad view. Each ad position that cannot reuse a recycled ad
        * gets a new one.
        */
       AdView adView = null;
        public CoinAdapter(@NonNull Context context, int resource, @NonNull List tList) {
            super(context, resource, tList);
            this.tList = tList;
            this.resource = resource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @SuppressLint({"SetTextI18n", "ResourceAsColor"})
        @Override
        public @NonNull
        View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            if(MainActivity.isAdShow == true) {
                if (position % 14 == 0 && position != 0) {
                    if (convertView instanceof AdView) {
                        return convertView;  //as ad is already loaded so return same view
                    }
                    // A medium-rectangle ad built and requested on demand, then returned as the
                    // row view.
                    adView = new AdView(getActivity());
                    adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    return adView;
                } else {
                    ViewHolder viewHolder;
                    // A recycled ad view cannot hold the row layout or its tag, so a fresh row is
                    // inflated instead.
                    if ((convertView == null) || (convertView instanceof AdView)) {
                        convertView = inflater.inflate(R.layout.onecategory, null);
                        viewHolder = new ViewHolder();
                        viewHolder.song_image = convertView.findViewById(R.id.song_image);
                        viewHolder.name = convertView.findViewById(R.id.name);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag(); //getting cached view
                    }
                    // Only name and image are shown. The thumbnail loads asynchronously through
                    // Picasso, which falls back to the defult drawable when the link fails.
                    viewHolder.name.setText(tList.get(position).getName());
                    Picasso.with(getContext()).load(tList.get(position).getImage_link()).error(R.drawable.defult).into(viewHolder.song_image);
                    return convertView;
                }
            }
            else {
                ViewHolder viewHolder;
                if ((convertView == null) || (convertView instanceof AdView)) {
                    convertView = inflater.inflate(R.layout.onecategory, null);
                    viewHolder = new ViewHolder();
                    viewHolder.song_image = convertView.findViewById(R.id.song_image);
                    viewHolder.name = convertView.findViewById(R.id.name);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag(); //getting cached view
                }
                viewHolder.name.setText(tList.get(position).getName());
                Picasso.with(getContext()).load(tList.get(position).getImage_link()).error(R.drawable.defult).into(viewHolder.song_image);
                return convertView;
            }
        }

        /**
         * Caches the two row views in the row's tag, so recycled rows skip the findViewById
         * lookups.
         */
        class ViewHolder {
            TextView name;
            ImageView song_image;
        }
    }
    /**
     * Fetches the full record for one video. The server result, or null, is returned to the main
     * thread, where a non-null result replaces myVideo and starts playback.
     */
    public class JSONTask1 extends AsyncTask<String, String, Song_details> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Song_details doInBackground(String... urls) {
            Song_details videoDetails = null;
            // The query string was built in onCreateView from the preference copy's youtube id.
            String responce = MainActivity.getResponce(urls[0]);
            try {
                JSONObject jsonObject = new JSONObject(responce);
                // Only status "1" counts as success. Of the "data" array only the first element is
                // read, and an empty array leaves the result null.
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonMainArr = jsonObject.getJSONArray("data");
                    if (jsonMainArr.length() > 0) {
                        JSONObject fileDetailsJson = jsonMainArr.getJSONObject(0);
                        Song_details videoDetails1 = new Song_details();
                        // Every key is read with getString, so a missing one throws JSONException;
                        // the catch below then returns null, and playback never starts.
                        videoDetails1.setId(fileDetailsJson.getString("id"));
                        videoDetails1.setName(fileDetailsJson.getString("name"));
                        videoDetails1.setCat_id(fileDetailsJson.getString("cat_id"));
                        videoDetails1.setVideo_download_link(fileDetailsJson.getString("video_download_link"));
                        videoDetails1.setYoutube_id(fileDetailsJson.getString("youtube_id"));
                        videoDetails1.setImage_link(fileDetailsJson.getString("image_link"));
                        videoDetails1.setViews(fileDetailsJson.getString("views"));
                        videoDetails1.setStatus(fileDetailsJson.getString("status"));
                        videoDetails1.setDuration(fileDetailsJson.getString("duration"));
                        videoDetails1.setFrom_youtube(fileDetailsJson.getString("from_youtube"));
                        videoDetails = videoDetails1;
                    }
                } else {
                    // Runs on the background thread, so the message goes out through
                    // MainActivity.toastOnUiThread.
                    MainActivity.toastOnUiThread(getActivity(), "NOT CONNECTED TO SERVER....");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return videoDetails;
        }

        @Override
        protected void onPostExecute(Song_details videoDetails) {
            super.onPostExecute(videoDetails);
            // On null the loading indicator progressbar123 stays visible, and the related list is
            // never requested.
            if (videoDetails != null) {
                progressbar12.setVisibility(View.VISIBLE);
                progressbar123.setVisibility(View.GONE);
                // myVideo is replaced with the server copy, so later file names and share targets
                // use the server's name and youtube id.
                myVideo = videoDetails;
                player();
            }
        }

    }
    public void player() {
        try {
            // Concatenating with "" yields a String even when the link is null, so the replaceAll
            // below does not throw on it.
            String videoId = "" + myVideo.getVideo_download_link();
            // The server may send the literal string "null" for a missing link, compared by value.
            // The dialog is shown, but preparation below still runs with that value.
            if (videoId == null || "null".equals(myVideo.getVideo_download_link())) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                View mView = getLayoutInflater().inflate(R.layout.dialoge, null);
                final Button btnlogin = mView.findViewById(R.id.btnLogin);
                final TextView textView = mView.findViewById(R.id.textView);
                textView.setText("Video Not Found");
                btnlogin.setText("Ok");
                mBuilder.setView(mView);
                final AlertDialog dialog = mBuilder.create();
                dialog.show();
                btnlogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
            Uri videoURI = Uri.parse(videoId.replaceAll(" ", "%20"));
            // Plain HTTP source with the user-agent "exoplayer_video". The extractor source reads
            // the file progressively, and the null handler and listener mean no load events are
            // reported.
            DataSource.Factory dataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            MediaSource mediaSource = new ExtractorMediaSource(videoURI, dataSourceFactory, extractorsFactory, null, null);
            // The view is attached before prepare, so the first frame has somewhere to render.
            // setPlayWhenReady starts playback as soon as enough is buffered.
            exoPlayerView.setPlayer(exoPlayer);
            exoPlayer.prepare(mediaSource);
            exoPlayer.setPlayWhenReady(true);
            if (isNetworkAvailable()) {
                try {
                    // Restarts paging at page 1. Setting callingflag stops the scroll listener
                    // from requesting page 2 before page 1 returns.
                    pageno = 1;
                    callingflag = 1;
                    @SuppressLint("StaticFieldLeak") JSONTask jsonTask = new JSONTask();
                    // Related videos are searched by the server copy's name, percent-encoded, 30
                    // per page.
                    jsonTask.execute("https://status-api.example/api/v2/get_related_videos.php?limit=30&str=" + Uri.encode(myVideo.getName()) + "&page="+pageno);
                } catch (Exception e) {
                    Toast.makeText(getContext(), "ERROR IN CONNECTION", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "Internet not Connected ", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }

    }
    /**
     * Loads one page of related videos and appends it to datasets. The first page shows a shimmer
     * placeholder, and later ones a snackbar.
     */
    public class JSONTask extends AsyncTask<String, String, List<Song_details>> {
        /**
         * Created when the task is built, against the fragment's current view, so a task may be
         * built only after onCreateView has set view.
         */
        Snackbar snackbar1 = Snackbar.make(view, "Featching Data......", Snackbar.LENGTH_SHORT);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // pageno is static and read when the task starts. It tells the first page, which gets
            // the shimmer, from later ones, which get the snackbar only if the previous page had
            // items.
            if(pageno == 1){
                shimmerContainer.startShimmer();
                shimmerContainer.setVisibility(View.VISIBLE);
            } else {
                if(flag == 1){
                    snackbar1.show();
                }
            }
        }
        @Override
        protected List<Song_details> doInBackground(String... urls) {
            List<Song_details> songList = null;
            String responce = MainActivity.getResponce(urls[0]);
            try {
                JSONObject jsonObject = new JSONObject(responce);
                // Items missing any key are skipped by the inner catch, so a page can hold fewer
                // than 30 entries. The download link is not read, which is why an opened item
                // fetches its own details.
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonMainArr = jsonObject.getJSONArray("data");
                    songList = new ArrayList<>();
                    for (int i = 0; i < jsonMainArr.length(); i++) {
                        JSONObject fileDetailsJson = jsonMainArr.getJSONObject(i);
                        try {
                        Song_details videoDetails1 = new Song_details();
                        videoDetails1.setId(fileDetailsJson.getString("id"));
                        videoDetails1.setName(fileDetailsJson.getString("name"));
                        videoDetails1.setCat_id(fileDetailsJson.getString("cat_id"));
                        videoDetails1.setYoutube_id(fileDetailsJson.getString("youtube_id"));
                        videoDetails1.setImage_link(fileDetailsJson.getString("image_link"));
                        videoDetails1.setViews(fileDetailsJson.getString("views"));
                        videoDetails1.setStatus(fileDetailsJson.getString("status"));
                        videoDetails1.setDuration(fileDetailsJson.getString("duration"));
                        videoDetails1.setFrom_youtube(fileDetailsJson.getString("from_youtube"));
                        songList.add(videoDetails1);
                        } catch (Exception e) {
                        }
                    }
                } else {
                    MainActivity.toastOnUiThread(getActivity(), "NOT CONNECTED TO SERVER....");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return songList;
        }
        @Override
        protected void onPostExecute(List<Song_details> list) {
            super.onPostExecute(list);
            // Cleared before anything else, so the next time the list reaches its end another page
            // can be requested, even after an error.
            callingflag = 0;
            if(pageno == 1){
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }
            // A null list (failed request or bad JSON) and an empty page both end here with flag
            // 0. pageno has already moved on, so the next scroll to the end asks for the following
            // page number.
            if (list != null && !list.isEmpty()) {
                flag = 1;
                for (int i = 0; i < list.size(); ++i) {
                    try {
                        datasets.add(list.get(i));
                    } catch (Exception e) {
                    }
                }
                try {
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            } else {
                flag = 0;
                // The task can finish after the fragment is detached, when getActivity returns
                // null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    private void initFullscreenButton () {
        // The player layout must supply a controller with the exo_fullscreen_button and
        // exo_fullscreen_icon ids, or these lookups yield null.
        PlaybackControlView controlView = exoPlayerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mExoPlayerFullscreen is the only record of the mode, so the same button toggles
                // between the dialog and the embedded frame.
                if (!mExoPlayerFullscreen)
                    openFullscreenDialog();
                else
                    closeFullscreenDialog();
            }
        });
    }
    /**
     * Each instance starts its own download as soon as it is built. Callers do not keep the
     * reference; progress and completion go through the fragment's shared progressDialog, buttonon
     * and myVideo.
     */
    public class DownloadTask4 {
        private static final String TAG = "Onpostexceute";
        private String downloadUrl = "", downloadFileName = "";
        private Button buttonText;
        private Context context;

        public DownloadTask4(Context context, String downloadUrl) {
            this.context = context;
            this.buttonText = buttonText;
            this.downloadUrl = downloadUrl;
            // The task reads myVideo and buttonon when it finishes, not when it starts. Changing
            // either while a download runs changes which file is shared and to which app.
            new DownloadingTask4().execute();
        }

        private class DownloadingTask4 extends AsyncTask<Void, Void, String> {
            /**
             * Set in doInBackground and then rebuilt from myVideo in each share case of
             * onPostExecute. The path shared therefore follows myVideo at completion time.
             */
            File outputFile = null;
            File apkStorage = null;
            Uri uri;
            Intent sendIntent;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the main thread before the background work starts; every path out of
                // doInBackground dismisses it.
                progressDialog.show();
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // A null result means no file path came back: a bad URL, an I/O error, a rejected
                // name, or no stream.
                if (result == null) {
                    progressDialog.dismiss();
                    Toast.makeText(getContext(), "NOT DOWNLOADED", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                    // Counts completed downloads in the "count" preference, starting at 1. An ad
                    // shows when the count before the increment is a multiple of 3: counts 1 and 2
                    // show none, 3 shows one and becomes 4, then 6, 9 and so on. myadflag stops a
                    // second count from this fragment.
                    if(myadflag == 0) {
                        int count = PreferencesHelper.getInstance().getIntValue("count", 1);

                        if (count % 3 == 0) {
                            PreferencesHelper.getInstance().setValue("count", count + 1);
                            ((MainActivity) getActivity()).myadshow();
                        } else {
                            PreferencesHelper.getInstance().setValue("count", count + 1);
                        }
                        myadflag = 1;
                    }
                    }catch (Exception e){

                    }
                    // Every button in this class sets buttonon before it creates DownloadTask4, so
                    // the switch always has a code to match.
                    switch (buttonon) {
                        case "3":
                            try {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("video/*");
                                String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                                // Rebuilds the same folder and file name that doInBackground
                                // wrote, using myVideo as it stands now.
                                outputFile = new File(Environment.getExternalStoragePublicDirectory("Sharingstatus"), filename);
                                Uri videoUri = FileProvider.getUriForFile(
                                        getActivity(),
                                        "com.dorraro.geeks.whatsappstatus.fileprovider",
                                        outputFile.getAbsoluteFile());
                                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                PackageManager pm = getActivity().getPackageManager();
                                List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                                for (ResolveInfo app : activityList) {
                                    if (app.activityInfo.packageName.toLowerCase().contains("instagram")) {
                                        shareIntent.setPackage(app.activityInfo.packageName);
                                    }
                                }
                                startActivity(shareIntent);
                            } catch (Exception e) {

                            }
                            break;
                        case "2":
                            try {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.setType("video/*");
                                String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                                outputFile = new File(Environment.getExternalStoragePublicDirectory("Sharingstatus"), filename);
                                Uri videoUri = FileProvider.getUriForFile(
                                        getActivity(),
                                        "com.dorraro.geeks.whatsappstatus.fileprovider",
                                        outputFile.getAbsoluteFile());
                                shareIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                PackageManager pm = getActivity().getPackageManager();
                                List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
                                for (ResolveInfo app : activityList) {
                                    if (app.activityInfo.packageName.toLowerCase().contains("facebook")) {
                                        shareIntent.setPackage(app.activityInfo.packageName);
                                    }
                                }
                                startActivity(shareIntent);
                            } catch (Exception e) {

                            }
                            break;
                        case "1":
                            try {
                                sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                                outputFile = new File(Environment.getExternalStoragePublicDirectory("Sharingstatus"), filename);
                                sendIntent.setType("video/*");
                                Uri videoUri = FileProvider.getUriForFile(
                                        getActivity(),
                                        "com.dorraro.geeks.whatsappstatus.fileprovider",
                                        outputFile.getAbsoluteFile());
                                sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                // Sends only to the package "com.whatsapp"; a failure to start is
                                // swallowed by the catch.
                                sendIntent.setPackage("com.whatsapp");
                                startActivity(sendIntent);
                            } catch (Exception e) {

                            }
                            break;
                        case "4":
                            // Download-only buttons end here, with a toast and no share.
                            Toast.makeText(getActivity(), "Download Completed", Toast.LENGTH_LONG).show();
                            break;
                        case "5":
                            try {
                                sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                                outputFile = new File(Environment.getExternalStoragePublicDirectory("Sharingstatus"), filename);
                                sendIntent.setType("video/*");
                                Uri videoUri = FileProvider.getUriForFile(
                                        getActivity(),
                                        "com.dorraro.geeks.whatsappstatus.fileprovider",
                                        outputFile.getAbsoluteFile());
                                sendIntent.putExtra(Intent.EXTRA_STREAM, videoUri);
                                // No package is set, so the system picks the receiving app.
                                startActivity(sendIntent);
                            } catch (Exception e) {

                            }
                            break;
                    }
                    // The video is now in the database, so the buttons switch to the saved state,
                    // and download1 and download3 open the saved-videos screen.
                    download.setVisibility(View.GONE);
                    download1.setVisibility(View.VISIBLE);
                    download2.setVisibility(View.GONE);
                    download3.setVisibility(View.VISIBLE);
                }
            }
            @Override
            protected String doInBackground(Void... arg0) {
                InputStream is = null;
                FileOutputStream fos = null;
                String path = null;
                try {
                    downloadUrl = downloadUrl.replaceAll(" ", "%20");
                    URL url = new URL(downloadUrl);
                    try {
                        url = new URL(downloadUrl);
                        is = url.openStream();
                        // The bytes come from the stream opened above; this second connection is
                        // used only to read the content length for the progress bar.
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        int lenghtOfFile = urlConnection.getContentLength();
                        if (urlConnection != null) {
                            apkStorage = null;

                            if (new CheckForSDCard().isSDCardPresent()) {
                                apkStorage = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                            } else
                                Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                            try {
                                // mkdir creates the folder only if it is missing, one level deep.
                                // The file name uses the same formula as the share buttons.
                                apkStorage.mkdir();
                                String filename = myVideo.getName() + myVideo.getYoutube_id() + ".mp4";
                                outputFile = new File(apkStorage, filename);
                            } catch (Exception e) {
                            }
                            // Rejects names that leave the folder. For a name "a/b" with id "c",
                            // the file "a/bc.mp4" has the canonical parent Sharingstatus/a, which
                            // differs from the folder, so an IOException is thrown and the path
                            // stays null.
                            if (outputFile != null && !isInFolder(apkStorage, outputFile)) {
                                throw new IOException("Invalid file name: " + outputFile.getName());
                            }
                            // Opened for appending, so that a file already there is not emptied
                            // before the check below.
                            fos = new FileOutputStream(outputFile, true);
                            int totalSize = 0;
                            float per;
                            byte[] buffer = new byte[1024];
                            int bufferLength = 0;
                            if (is != null) {
                                // A non-empty file with the same name counts as already
                                // downloaded. It is recorded and the path is returned without
                                // reading the stream, so a repeat tap just shares the existing file.
                                if (outputFile.getAbsoluteFile().exists() && (outputFile.getAbsoluteFile().length() != 0)) {
                                    AddData(myVideo);
                                    path = outputFile.getAbsolutePath();
                                } else {
                                    // Reads in 1024-byte chunks until read returns -1 at end of
                                    // stream. Each chunk is appended and the percentage
                                    // recomputed.
                                    while ((bufferLength = is.read(buffer)) > 0) {
                                        totalSize += bufferLength;
                                        fos.write(buffer, 0, bufferLength);
                                        // Bytes so far over the content length, times 100: 512000
                                        // of 1024000 gives 50.0, shown as 50.
                                        per = (float) totalSize / (float) lenghtOfFile * 100.0f;
                                        progressDialog.setProgress((int) per);
                                    }
                                    // Recording the entry is what makes the next tap take the
                                    // saved branch and share the file instead of downloading
                                    // again.
                                    AddData(myVideo);
                                    progressDialog.dismiss();
                                    path = outputFile.getAbsolutePath();
                                }

                            } else {
                                // Without a stream there is nothing to copy, so the file is closed
                                // and the path stays null.
                                fos.close();
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    // Any other failure clears outputFile; the null path makes onPostExecute show
                    // "NOT DOWNLOADED".
                    outputFile = null;
                    e.printStackTrace();
                } finally {
                    try {
                        // Runs on every exit. It dismisses the dialog, closes both streams, and
                        // returns path, which is null unless the file was written or already
                        // present.
                        progressDialog.dismiss();
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                        return path;
                    } catch (IOException e) {
                    }
                }
                // Reached only when closing a stream throws, which skips the return inside
                // finally.
                return path;
            }
        }
    }

    private void openFullscreenDialog() {
        ((ViewGroup) exoPlayerView.getParent()).removeView(exoPlayerView);
        mFullScreenDialog.addContentView(exoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fullscreen_skrink));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }
    private void closeFullscreenDialog() {
        ((ViewGroup) exoPlayerView.getParent()).removeView(exoPlayerView);
        ((FrameLayout) view.findViewById(R.id.main_media_frame)).addView(exoPlayerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fullscreen_expand));
    }
    private void initFullscreenDialog() {
        // Full-screen black theme with no title bar. Back leaves fullscreen through
        // closeFullscreenDialog instead of only dismissing the dialog, so the player view returns
        // to the frame.
        mFullScreenDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mExoPlayerFullscreen)
                    closeFullscreenDialog();
            }
        };
    }
    private static boolean isInFolder(File folder, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the parents are compared. A file
        // at the filesystem root has a null parent and returns false.
        File parent = file.getCanonicalFile().getParentFile();
        return parent != null && parent.equals(folder.getCanonicalFile());
    }
    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://" + R.class.getPackage().getName() + "/" + resourceId).toString();
    }
}
