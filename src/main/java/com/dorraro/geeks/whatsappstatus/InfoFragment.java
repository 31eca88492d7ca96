/*
 * Shows one saved video from local storage. It reads the item from the "object" preference, plays
 * the matching .mp4 with ExoPlayer when the file exists, and offers share buttons that send the
 * file as a FileProvider content Uri. If the file is gone, a dialog deletes its database row and
 * moves to MyVideoFragment. Below the player, a list shows the other saved videos from
 * DataBaseHelper; picking one stores it in "object" and replaces this fragment with a new
 * InfoFragment. Scrolling the list switches between a full and a compact header, tracked by three
 * int flags, while lifecycle hooks pause, resume and release the player.
 */
package com.dorraro.geeks.whatsappstatus;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import khangtran.preferenceshelper.PreferencesHelper;

public class InfoFragment extends Fragment {
    TextView name, name1, size, size1;
    SimpleExoPlayer exoPlayer;
    SimpleExoPlayerView exoPlayerView;
    /**
     * Starts as an empty instance; onCreateView replaces it with the stored item before any view
     * reads it.
     */
    Song_details myVideo = new Song_details();
    /**
     * True while exoPlayerView sits inside mFullScreenDialog; the fullscreen button and the
     * dialog's back handler read it to decide which direction to move the view.
     */
    private boolean mExoPlayerFullscreen = false;
    private FrameLayout mFullScreenButton;
    private ImageView mFullScreenIcon;
    private Dialog mFullScreenDialog;
    LinearLayout linearLayout;
    LinearLayout displaylayout, layouttwo, videoview;
    Animation slideUp, slideDown;

    ImageView close, whatsup_share, facebook, instagram, Share;
    ImageView whatsup_share1, facebook1, instagram1, Share1;
    ImageView download1, download3;

    LinearLayout.LayoutParams layoutParams;
    ListView one_category;
    View view;
    DecimalFormat formater;
    FloatingActionButton fab;
    FloatingActionButton fab1;
    DataBaseHelper mDatabaseHelper;
    /**
     * Shared by several click handlers, but each handler assigns a new Intent before using it, so
     * nothing carries over from one click to the next.
     */
    Intent sendIntent;

    /**
     * Stops playback without releasing the player; the empty catch covers the case where exoPlayer
     * was never created because the file was missing.
     */
    public void stopme()
    {
        try
        {
            exoPlayer.stop();
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * The pause, stop and resume hooks go through pausePlayer/startPlayer, whose try blocks absorb
     * a null exoPlayer when the file was missing.
     */
    @Override
    public void onStop() {
        super.onStop();
        pausePlayer();
        ((MainActivity)getActivity()).appbar.setVisibility(View.VISIBLE);
    }

    /**
     * The player belongs to this view and is let go with it; it may be null, hence the try.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            exoPlayer.release();
        } catch (Exception ex) {

        }
    }

    /**
     * Pauses here and again in onStop; both paths also bring back the host activity's app bar,
     * which this screen's layout does not show.
     */
    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
        ((MainActivity)getActivity()).appbar.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after onCreateView has prepared the source, so setting play-when-ready here is what
     * starts the video automatically when the screen appears.
     */
    @Override
    public void onResume() {
        super.onResume();
        startPlayer();
        ((MainActivity)getActivity()).toolbar.setVisibility(View.GONE);
    }

    /**
     * Clearing play-when-ready keeps the position and buffer, so startPlayer continues from the
     * same point instead of restarting.
     */
    private void pausePlayer() {
        try {
            exoPlayer.setPlayWhenReady(false);
            exoPlayer.getPlaybackState();
        } catch (Exception ex) {

        }
    }

    private void startPlayer() {
        try {
            exoPlayer.setPlayWhenReady(true);
            exoPlayer.getPlaybackState();
        } catch (Exception ex) {

        }
    }

    /**
     * visibleflag is 1 once the compact header has been shown and stops the switch animation from
     * repeating on every scroll callback. visibleflag2 is 1 while that compact state still has to
     * be undone. listviewflag is 1 after close is pressed and keeps the second scroll branch from
     * running.
     */
    int visibleflag = 0;
    int visibleflag2 = 0;
    int listviewflag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_info, container, false);


        // All setup sits in one try, so an exception part-way through silently skips every later
        // binding and listener in this block.
        try
        {
            ((MainActivity)getActivity()).toolbar.setVisibility(View.GONE);

            name = view.findViewById(R.id.name);
            name1 = view.findViewById(R.id.name1);
            size = view.findViewById(R.id.size);
            size1 = view.findViewById(R.id.size1);
            fab = view.findViewById(R.id.fab);
            fab1 = view.findViewById(R.id.fab1);

            one_category = view.findViewById(R.id.one_category);

            // The item always comes from the "object" preference, not from setVideo. Whoever
            // opens this fragment must store the item there first, because this line overwrites
            // the field.
            myVideo = PreferencesHelper.getInstance().getObjectValue("object", Song_details.class);
            formater = new DecimalFormat("#.##");

            name.setText(myVideo.getName());
            name1.setText(myVideo.getName());

            // The view count is shown as plain text, e.g. 1200 becomes "1200 Views".
            size.setText(myVideo.getViews() + " Views");
            size1.setText(myVideo.getViews() + " Views");


            close = view.findViewById(R.id.close);
            linearLayout = view.findViewById(R.id.layoutone);
            displaylayout = view.findViewById(R.id.displaylayout);
            layouttwo = view.findViewById(R.id.layouttwo);
            videoview = view.findViewById(R.id.videoview);

            String[] pieces = myVideo.getVideo_download_link().replaceAll(" ", "%20").split("/");
            // The lookup depends on this exact concatenation: name "Song" and id "abc12" give
            // "Songabc12.mp4".
            String fileName = myVideo.getName()+myVideo.getYoutube_id()+".mp4";

            // root stays null when isSDCardPresent() returns false; new File(null, name) then
            // denotes just the bare relative name.
            File root = null;
            if (new CheckForSDCard().isSDCardPresent()) {
                root = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                // mkdir returns false when the directory already exists; the result is ignored, so
                // an existing folder is reused.
                root.mkdir();
            }
            // Declared final because every share listener below captures it.
            final File finalOutputFile = new File(root, fileName);
            mDatabaseHelper = new DataBaseHelper(getActivity());

            // On this path no player is created, so exoPlayer and exoPlayerView stay null for the
            // rest of the fragment's life.
            if (!finalOutputFile.exists()) {
                AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                alert.setTitle("Sharing Status");
                alert.setMessage("File Is Deleted");
                alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Removing the row by id keeps the missing file out of the saved list
                        // before moving to MyVideoFragment.
                        mDatabaseHelper.removedata(myVideo.getId());
                        Fragment fragment = new MyVideoFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment, fragment);
                        // Adding to the back stack lets the back button return to the previous
                        // screen.
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }
                });
                alert.show();
            } else {
                Uri contentUri = FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile());

                File apkStorage = getActivity().getExternalFilesDir("SharingStatus");
                File file = new File(apkStorage, fileName);

                // Standard ExoPlayer 2 setup: the adaptive selector chooses among the tracks found
                // in the local file.
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

                // The player holds decoders and threads until release(), which happens in
                // onDestroyView.
                exoPlayer = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector, new DefaultLoadControl());

                Uri playUri = Uri.fromFile(finalOutputFile.getAbsoluteFile());

                // The source is opened here so that getUri() below returns the file Uri, and closed
                // again once the media source holds it. The factory hands back this same instance,
                // which the player opens itself.
                DataSpec dataSpec = new DataSpec(playUri);
                final FileDataSource fileDataSource = new FileDataSource();
                try {
                    fileDataSource.open(dataSpec);
                } catch (FileDataSource.FileDataSourceException e) {
                    e.printStackTrace();
                }

                DataSource.Factory factory = new DataSource.Factory() {
                    @Override
                    public DataSource createDataSource() {
                        return fileDataSource;
                    }
                };
                // The null handler and listener mean no load events are reported; read errors
                // surface only through the player.
                MediaSource videoSource = new ExtractorMediaSource(fileDataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
                try {
                    fileDataSource.close();
                } catch (FileDataSource.FileDataSourceException e) {
                    e.printStackTrace();
                }
                // prepare starts loading, but frames play only once play-when-ready is set, which
                // onResume does through startPlayer.
                exoPlayer.prepare(videoSource);

                exoPlayerView = view.findViewById(R.id.exo_player_view);
                exoPlayerView.setPlayer(exoPlayer);

                // Both calls come after exoPlayerView is assigned, because initFullscreenButton
                // looks up the fullscreen controls inside that view.
                initFullscreenDialog();
                initFullscreenButton();
            }

            whatsup_share = view.findViewById(R.id.whatsup_share);

            // Targets the "com.whatsapp" package explicitly. If no activity there accepts the
            // intent, startActivity throws and the empty catch drops it, so the tap does nothing.
            whatsup_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        // FileProvider turns the file into a content Uri under the given
                        // authority; every share handler in this fragment uses the same authority
                        // string.
                        Uri urii = FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, urii);
                        sendIntent.setPackage("com.whatsapp");
                        startActivity(sendIntent);
                    }
                    catch(Exception e){
                    }
                }
            });

            facebook = view.findViewById(R.id.facebook);
            // Asks the package manager for every activity that accepts this send intent and pins
            // the intent to a package whose name contains "facebook". When several match, the last
            // one wins: [x.facebook.one, y.other, z.facebook.two] pins z.facebook.two. With no
            // match the intent stays implicit and the system picks the target.
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile()));
                        final PackageManager packageManager = getActivity().getPackageManager();
                        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo resInfo : resInfos) {
                            String packageName = resInfo.activityInfo.packageName;
                            // Lower-casing first makes the substring test case-insensitive on the
                            // package name.
                            if (packageName.toLowerCase().contains("facebook")) {
                                shareIntent.setPackage(resInfo.activityInfo.packageName);
                            }
                        }
                        startActivity(shareIntent);

                    } catch (Exception e) {
                    }
                }
            });

            instagram = view.findViewById(R.id.instagram);
            // Same resolution as the facebook handler, but it matches "instagram"; the last
            // matching package in the query result is the one kept.
            instagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");  
                        Uri urii = FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, urii);
                        final PackageManager packageManager = getActivity().getPackageManager();
                        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(sendIntent, 0);
                        for (ResolveInfo resInfo : resInfos) {
                            String packageName = resInfo.activityInfo.packageName;
                            if (packageName.toLowerCase().contains("instagram")) {
                                sendIntent.setPackage(resInfo.activityInfo.packageName);
                            }
                        }
                        startActivity(sendIntent);
                    }
                    catch(Exception e){
                    }
                }
            });

            Share = view.findViewById(R.id.Share);
            // Left implicit with no package set, so the system lets the user choose the receiving
            // app.
            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        Uri uri = FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(sendIntent);
                    }
                    catch(Exception e){
                        
                    }
                }
            });

            download1 = view.findViewById(R.id.download1);
            // download1 and download3 both open MyVideoFragment with a back-stack entry, exactly
            // like the missing-file dialog.
            download1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new MyVideoFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

            download3 = view.findViewById(R.id.download3);
            download3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment fragment = new MyVideoFragment();
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            });

            // This second set of buttons (the ones ending in 1) repeats the behaviour of the first
            // set for its views.
            whatsup_share1 = view.findViewById(R.id.whatsup_share1);
            whatsup_share1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        Uri urii = FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, urii);
                        sendIntent.setPackage("com.whatsapp");
                        startActivity(sendIntent);

                    }
                    catch(Exception e){
                    }

                }
            });


            facebook1 = view.findViewById(R.id.facebook1);
            facebook1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile()));
                        final PackageManager packageManager = getActivity().getPackageManager();
                        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo resInfo : resInfos) {
                            String packageName = resInfo.activityInfo.packageName;
                            if (packageName.toLowerCase().contains("facebook")) {
                                shareIntent.setPackage(resInfo.activityInfo.packageName);
                            }
                        }
                        startActivity(shareIntent);

                    } catch (Exception e) {
                    }

                }
            });

            instagram1 = view.findViewById(R.id.instagram1);
            instagram1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                   try{

                        sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        Uri urii = FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, urii);
                        final PackageManager packageManager = getActivity().getPackageManager();
                        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(sendIntent, 0);
                        for (ResolveInfo resInfo : resInfos) {
                            String packageName = resInfo.activityInfo.packageName;
                            if (packageName.toLowerCase().contains("instagram")) {
                                sendIntent.setPackage(resInfo.activityInfo.packageName);
                            }
                        }
                        startActivity(sendIntent);
                    }
                    catch(Exception e){

                    }
                }
            });



            Share1 = view.findViewById(R.id.Share1);
            Share1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        Uri uri = FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        startActivity(sendIntent);

                    }
                    catch(Exception e){
                    }

                }
            });


             // Replaces the helper created earlier and reads the saved list again, after any
             // removal made by the missing-file dialog.
             mDatabaseHelper = new DataBaseHelper(getActivity());
            final List<Song_details> finalListData1 = new ArrayList<>();
            final List<Song_details> listData = mDatabaseHelper.getAllVideos();
            finalListData1.clear();
            // list every saved video except the one being played
            for (int j = 0; j < listData.size(); j++) {
                // Filters by youtube id, so every row sharing the current id is dropped: rows [A
                // id1, B id2, C id1] with current id1 leave [B]. A row with a null id throws here,
                // and the outer catch then skips the rest of setup.
                if (!listData.get(j).getYoutube_id().equals(myVideo.getYoutube_id())) {

                    finalListData1.add(listData.get(j));

                }

            }

            // The adapter shares finalListData1, so the click position below indexes the same list
            // that the rows were drawn from.
            CoinAdapter coinAdapter = new CoinAdapter(getActivity(), R.layout.onecategory, finalListData1);
            one_category.setAdapter(coinAdapter);

            one_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    try
                    {
                        // Stops the current video first, so it does not keep playing until this
                        // fragment's view is destroyed and the player released.
                        exoPlayer.stop();
                    }
                    catch (Exception exception)
                    {

                    }
                    try {
                        // Stores the picked item's id, not a link, under the "video_url" key.
                        PreferencesHelper.getInstance().setValue("video_url", finalListData1.get(position).getId());

                        Fragment fragment = new InfoFragment();
                        // Must be stored before the new fragment's onCreateView runs, because it
                        // reads "object" there. The setVideo value on the next line is replaced
                        // by that read.
                        PreferencesHelper.getInstance().setValue("object", finalListData1.get(position));
                        ((InfoFragment) fragment).setVideo(finalListData1.get(position));
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } catch (Exception ex) {

                    }
                }
            });


            // Jumps the list back to the first row and clears listviewflag, so scrolling near the
            // top can restore the full header again.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listviewflag = 0;
                    one_category.setSelection(0);
                }
            });
            fab1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        Catelist catelist = new Catelist();
                        catelist.setId("1");
                        catelist.setName("Trending");
                        // The image is stored as an android.resource Uri string rather than a
                        // drawable id; see getURLForResource.
                        catelist.setImage(getURLForResource(R.drawable.logo));

                        // These are the literal text "null", not null references.
                        catelist.setLink("null");
                        catelist.setTotal("null");
                        PreferencesHelper.getInstance().setValue("object1", catelist);

                        Fragment fragment = new NewHomeFragment();
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } catch (Exception ex) {

                    }
                }
            });

            one_category.setOnScrollListener(new AbsListView.OnScrollListener() {
                int firstVisibleItem, visibleItemCount, totalItemCount;

                private int mLastFirstVisibleItem = 4;
                // Converts dp to pixels for the current density: 175 dp at density 2.0 gives 350
                // px. pixels1 (125 dp) and pixels2 (180 dp) size the compact header.
                float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175, getResources().getDisplayMetrics());
                float pixels1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 125, getResources().getDisplayMetrics());
                float pixels2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, getResources().getDisplayMetrics());

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    this.firstVisibleItem = firstVisibleItem;
                    this.visibleItemCount = visibleItemCount;
                    this.totalItemCount = totalItemCount;


                    // Past row 4 the header shrinks to a 180 by 125 dp box, the second layout
                    // slides up and the display layout is hidden. This happens only once per
                    // switch; later callbacks just keep visibleflag at 1 and show the fab.
                    if (this.firstVisibleItem > 4) {
                        if (visibleflag == 0) {
                            slideUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_up);


                            layoutParams = new LinearLayout.LayoutParams((int) pixels2, (int) pixels1);
                            linearLayout.setLayoutParams(layoutParams);

                            // Scales from 1.5x down to normal over 100 ms around the default
                            // top-left pivot; fillAfter keeps the final frame.
                            ScaleAnimation anim = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f);
                            anim.setFillAfter(true);
                            anim.setDuration(100);
                            linearLayout.startAnimation(anim);

                            layouttwo.setVisibility(View.VISIBLE);
                            layouttwo.startAnimation(slideUp);

                            displaylayout.setVisibility(View.GONE);


                            visibleflag = 1;
                            visibleflag2 = 1;
                        } else
                            visibleflag = 1;


                        fab.setVisibility(View.VISIBLE);
                    } else if (this.firstVisibleItem < 4 && listviewflag == 0) {


                        if (visibleflag2 == 1) {
                            videoview.setVisibility(View.VISIBLE);

                            slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
                            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) pixels);
                            displaylayout.setVisibility(View.VISIBLE);
                            displaylayout.startAnimation(slideDown);
                            linearLayout.setLayoutParams(layoutParams);


                            // Grows from 0.75x to normal, the reverse of the shrink used for the
                            // compact header.
                            ScaleAnimation anim = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f);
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
                    } else if (this.firstVisibleItem == 1) {


                        if (visibleflag2 == 1) {
                            videoview.setVisibility(View.VISIBLE);

                            slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
                            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) pixels);
                            displaylayout.setVisibility(View.VISIBLE);
                            displaylayout.startAnimation(slideDown);
                            linearLayout.setLayoutParams(layoutParams);


                            ScaleAnimation anim = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f);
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
                    } else {

                        if (visibleflag2 == 1) {
                            videoview.setVisibility(View.VISIBLE);

                            slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
                            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) pixels);
                            displaylayout.setVisibility(View.VISIBLE);
                            displaylayout.startAnimation(slideDown);
                            linearLayout.setLayoutParams(layoutParams);


                            ScaleAnimation anim = new ScaleAnimation(0.75f, 1.0f, 0.75f, 1.0f);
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
        } catch (Exception ex){



        }


        // Attached after the try block, so it runs even when setup failed; if close was never
        // bound, this line throws.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding videoview and setting listviewflag stops the second scroll branch from
                // restoring the header on its own; scrolling past row 4 and back can still bring
                // it back through the later branches.
                videoview.setVisibility(View.GONE);
                listviewflag = 1;
            }
        });


        return view;
    }

    public void setVideo(Song_details myVideo) {

        this.myVideo = myVideo;
    }

    /**
     * The same button toggles both ways; mExoPlayerFullscreen decides whether a tap opens or
     * closes the dialog.
     */
    private void initFullscreenButton() {

        PlaybackControlView controlView = exoPlayerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mExoPlayerFullscreen)
                    openFullscreenDialog();
                else
                    closeFullscreenDialog();
            }
        });
    }

    /**
     * A view can have only one parent, so it is detached from the layout before being added to the
     * dialog; adding it while still attached would throw IllegalStateException.
     */
    private void openFullscreenDialog() {

        ((ViewGroup) exoPlayerView.getParent()).removeView(exoPlayerView);
        mFullScreenDialog.addContentView(exoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fullscreen_skrink));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }

    /**
     * Moves the player view back into main_media_frame. The flag is cleared before dismissing, so
     * the dialog's back handler does not try to move the view a second time.
     */
    private void closeFullscreenDialog() {

        ((ViewGroup) exoPlayerView.getParent()).removeView(exoPlayerView);
        ((FrameLayout) view.findViewById(R.id.main_media_frame)).addView(exoPlayerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_fullscreen_expand));
    }

    /**
     * The full-screen theme has no title bar. Pressing back while the dialog shows first returns
     * the player to the layout, then lets the dialog handle back as usual.
     */
    private void initFullscreenDialog() {

        mFullScreenDialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mExoPlayerFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }

    /**
     * Raw ArrayAdapter over the filtered list; tList is the same list the item click listener
     * indexes.
     */
    public class CoinAdapter extends ArrayAdapter {

        private LayoutInflater inflater;

        private List<Song_details> tList;
        private int resource;

        public CoinAdapter(@NonNull Context context, int resource, @NonNull List objects) {
            super(context, resource, objects);
            this.tList = objects;
            this.resource = resource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint({"SetTextI18n", "ResourceAsColor"})
        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View view = convertView;
            // Reuses a recycled row when the list offers one and inflates a new row only when
            // convertView is null.
            if (view == null) {
                view = inflater.inflate(resource, null);
            }


            TextView name = view.findViewById(R.id.name);
            ImageView song_image = view.findViewById(R.id.song_image);
            name.setText(tList.get(position).getName());
            // Picasso loads the image asynchronously and shows the default drawable when the load
            // fails; a recycled row's earlier request for the same ImageView is replaced.
            Picasso.with(getContext()).load(tList.get(position).getImage_link()).error(R.drawable.defult).into(song_image);
            return view;
        }
    }

    public String getURLForResource(int resourceId) {
        return Uri.parse("android.resource://" + R.class.getPackage().getName() + "/" + resourceId).toString();
    }
}
