/*
 * Shows a horizontal strip of categories and a vertical list of videos for the selected category,
 * both fetched as JSON from a server. onCreateView starts the category request and the first page
 * of videos for the category saved under "object1". Later pages are appended when the list comes
 * to rest at its bottom, and tapping a category clears the list and starts again at page 1. The
 * tasks share pageno, callingflag, loading and flag: pageno and callingflag decide which page is
 * requested and whether one may start, loading lets only the newest video load apply, and flag
 * controls the snackbar. Tapping a video saves it and swaps in a VideoFragment.
 */
package com.dorraro.geeks.whatsappstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import khangtran.preferenceshelper.PreferencesHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewHomeFragment extends Fragment {
    View view;
    RecyclerView category;
    /**
     * Filled by JSONTask and handed by reference to HLVAdapter, so the strip shows whatever this
     * list holds.
     */
    List<Catelist> categoryList = new ArrayList<>();
    RecyclerView.Adapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView mRecyclerView;
    /**
     * 1 while a video page load is in flight and 0 otherwise; the scroll listener and the category
     * fallback both check it before starting a load.
     */
    int callingflag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_new_home, container, false);
        category = view.findViewById(R.id.idRecyclerViewHorizontalList);
        // Without a connection the category strip stays empty and only a toast is shown.
        if (isNetworkAvailable()) {
            try {
                JSONTask json = new JSONTask();
                json.execute("https://videoapi.example/api/v2/categories.php?limit=100");
            } catch (Exception e) {
                try {
                    Toast.makeText(getActivity(), "CONNECTION ERROR", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                }
            }
        } else {

            Toast.makeText(getActivity(), "Internet not Connected ", Toast.LENGTH_SHORT).show();
        }
        // Same view as category. The layout manager is set before JSONTask's onPostExecute can
        // run, because that runs on the main thread only after this method returns.
        mRecyclerView = view.findViewById(R.id.idRecyclerViewHorizontalList);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        one_category = view.findViewById(R.id.one_category);
        fab = view.findViewById(R.id.fab);
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        // Each new view starts from page 1, including when the user comes back from VideoFragment
        // through the back stack.
        pageno = 1;
        one_category.setAdapter(null);
        datasets = new ArrayList<>();
        // The adapter keeps datasets itself, so later datasets.add calls followed by
        // notifyDataSetChanged show the new rows.
        adapter = new CoinAdapter(getActivity(), R.layout.onecategory, datasets);
        one_category.setAdapter(adapter);
        try {
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Jumps back to the first row.
                    one_category.setSelection(0);
                }
            });
            one_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // The chosen video is stored under "video_url" and "object" and is also
                        // passed directly with setVideo before the fragment is swapped in.
                        PreferencesHelper.getInstance().setValue("video_url", datasets.get(position).getId());
                        VideoFragment videoFragment = new VideoFragment();
                        PreferencesHelper.getInstance().setValue("object", datasets.get(position));
                        videoFragment.setVideo(datasets.get(position));
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        // addToBackStack lets Back return here, which rebuilds this view and
                        // reloads page 1.
                        fragmentTransaction.replace(R.id.fragment, videoFragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    } catch (Exception e) {
                    }
                }
            });
            one_category.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Cached from onScroll for use in onScrollStateChanged.
                int firstVisibleItem, visibleItemCount, totalItemCount;

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // A new page is requested only when the list comes to rest with its last row
                    // visible. The counts come from the last onScroll call.
                    if ((firstVisibleItem + visibleItemCount == totalItemCount) && scrollState == SCROLL_STATE_IDLE) {
                        // Example with 30 rows loaded: first visible 24 plus 6 visible equals 30
                        // at rest, so page 2 is requested unless a load is already running.
                        if (callingflag == 0) {
                            if (isNetworkAvailable()) {
                                try {
                                    // The flag is set before execute so that further idle events
                                    // at the bottom do not start duplicate requests. onPostExecute
                                    // clears it. pageno goes up only when the request is sent.
                                    pageno = pageno + 1;
                                    callingflag = 1;
                                    // A new task per request, since an AsyncTask instance can be
                                    // executed only once.
                                    JSONTask1 jsonTask1 = new JSONTask1();
                                    jsonTask1.execute("https://videoapi.example/api/v2/videos.php?limit=30&cat=" + cat + "&page=" + pageno);
                                } catch (Exception e) {
                                    try {
                                        Toast.makeText(getContext(), "ERROR IN CONNECTION", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e1) {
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
                    this.firstVisibleItem = firstVisibleItem;
                    this.visibleItemCount = visibleItemCount;
                    this.totalItemCount = totalItemCount;
                    // Shown once the first visible row is past 6 and hidden below 6; at exactly 6
                    // neither branch runs, so the button keeps its state.
                    if (this.firstVisibleItem > 6) {
                        fab.setVisibility(View.VISIBLE);
                    } else if (this.firstVisibleItem < 6) {
                        fab.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
        }

        // The current category is read from the last one saved under "object1". Nothing here
        // guards against that value being null, so that entry has to exist before this
        // fragment is shown.
        cat = PreferencesHelper.getInstance().getObjectValue("object1", Catelist.class).getId();
        // Initial load of page 1 for the saved category.
        if (isNetworkAvailable()) {
            try {
                pageno = 1;
                // Set here because an empty list also satisfies the bottom check (0 + 0 == 0),
                // which would otherwise request page 2 while page 1 is loading.
                callingflag = 1;
                JSONTask1 jsonTask = new JSONTask1();
                jsonTask.execute("https://videoapi.example/api/v2/videos.php?limit=30&cat=" + cat + "&page=" + pageno);
                // Logs the same request address that was just sent.
                Log.d("urlchecking", "https://videoapi.example/api/v2/videos.php?limit=30&cat=" + cat + "&page=" + pageno);
            } catch (Exception e) {
                try {
                    Toast.makeText(getContext(), "ERROR IN CONNECTION" + e.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e1) {
                }
            }
        } else {
            Toast.makeText(getActivity(), "Internet not Connected ", Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    ListView one_category;
    List<Song_details> datasets;
    FloatingActionButton fab;
    CoinAdapter adapter;
    /**
     * Static, so the page number is shared by every instance of this fragment, not held per view.
     */
    static int pageno;
    DecimalFormat formater;
    String cat;
    ShimmerFrameLayout shimmerContainer;
    ProgressBar progressBar;
    ShimmerFrameLayout shimmerContainer1;
    Snackbar snackbar1;
    ArrayList<Integer> alImage;
    ImageView titleimage;
    TextView titletext;
    /**
     * 1 after a page that returned items, 0 after an empty or failed one; only used to decide
     * whether later pages show the snackbar.
     */
    int flag = 1;
    /**
     * The most recently started JSONTask1; onPostExecute compares against it.
     */
    JSONTask1 loading;

    /**
     * Loads one page of videos, turns each JSON item into a Song_details and appends them to
     * datasets on the main thread.
     */
    public class JSONTask1 extends AsyncTask<String, String, List<Song_details>> {
        /**
         * Built when the task is constructed and tied to the fragment's view, so a task can only
         * be created after onCreateView has inflated it.
         */
        Snackbar snackbar1 = Snackbar.make(view, "Featching Data......", Snackbar.LENGTH_SHORT);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread during execute, so the last task executed is
            // the one that owns loading.
            loading = this;
            // Page 1 uses the shimmer placeholder; later pages show the snackbar only if the
            // previous page returned items, so after an empty page no snackbar appears.
            if (pageno == 1) {
                shimmerContainer.startShimmer();
                shimmerContainer.setVisibility(View.VISIBLE);
            } else {
                if (flag == 1) {
                    snackbar1.show();
                }
            }
        }

        @Override
        protected List<Song_details> doInBackground(String... params) {
            // Runs on the background thread; the response text is parsed below.
            String json = MainActivity.getResponce(params[0]);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Only a status of the string "1" counts as success; anything else toasts and
                // returns null.
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray parentArray = jsonObject.getJSONArray("data");
                    List<Song_details> videoList = new ArrayList<>();
                    for (int i = 0; i < parentArray.length(); i++) {
                        JSONObject finalObject = parentArray.getJSONObject(i);
                        // Per-item try: an item missing one of these fields is skipped and the
                        // rest of the page is kept.
                        try {
                            Song_details video = new Song_details();
                            video.setId(finalObject.getString("id"));
                            video.setName(finalObject.getString("name"));
                            video.setCat_id(finalObject.getString("cat_id"));
                            video.setYoutube_id(finalObject.getString("youtube_id"));
                            video.setImage_link(finalObject.getString("image_link"));
                            video.setViews(finalObject.getString("views"));
                            video.setStatus(finalObject.getString("status"));
                            video.setDuration(finalObject.getString("duration"));
                            video.setFrom_youtube(finalObject.getString("from_youtube"));
                            videoList.add(video);
                        } catch (Exception e) {
                        }
                    }
                    return videoList;
                } else {
                    // doInBackground is off the main thread, so the toast goes through a helper
                    // that posts to the UI thread.
                    MainActivity.toastOnUiThread(getActivity(), "NOT CONNECTED TO SERVER.");
                    return null;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure returns null, which onPostExecute handles the same as an empty
                // page.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Song_details> result) {
            super.onPostExecute(result);
            try {
                // Only the newest load counts: a page of a category the user has since left, or
                // of an earlier view, is dropped and leaves the busy flag to the newer load.
                if (loading != this) {
                    return;
                }
                // Cleared only by the newest task, so a dropped older result cannot reopen loading
                // while a newer one is running.
                callingflag = 0;
                // Uses the current static pageno, so the shimmer is stopped only when the newest
                // load was for page 1.
                if (pageno == 1) {
                    shimmerContainer.stopShimmer();
                    shimmerContainer.setVisibility(View.GONE);
                }
                // pageno is not rolled back here: if page 3 comes back empty, the next rest at the
                // bottom asks for page 4.
                if (result == null || result.isEmpty()) {
                    flag = 0;
                } else {
                    flag = 1;
                    for (int i = 0; i < result.size(); i++) {
                        try {
                            // datasets is the adapter's own list, so adding here is enough before
                            // notifying.
                            datasets.add(result.get(i));
                        } catch (Exception e) {

                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Binds each Song_details row to an image and a name, and mixes in ad rows when MainActivity
     * allows ads.
     */
    public class CoinAdapter extends ArrayAdapter {

        private List<Song_details> tList;
        private int resource;
        private LayoutInflater inflater;
        AdView adView;

        public CoinAdapter(@NonNull Context context, int layoutResource, @NonNull List objects) {
            super(context, layoutResource, objects);
            // Same list the ArrayAdapter holds, which is datasets.
            tList = objects;
            resource = layoutResource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint({"SetTextI18n", "ResourceAsColor"})
        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder viewHolder;
            // The global ad switch decides which of the two row paths below is used.
            if (MainActivity.isAdShow) {
                // every 14th row (except the first) shows an ad instead of a video
                if (position % 14 == 0 && position != 0) {
                    // A recycled AdView is returned as it is; otherwise a new banner is built and
                    // a fresh ad request is sent.
                    if (convertView instanceof AdView) {
                        return convertView;
                    } else {
                        adView = new AdView(getActivity());
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adView.loadAd(adRequest);
                        return adView;
                    }
                } else {
                    // A recycled AdView carries no ViewHolder tag, so it is never reused for a
                    // video row.
                    if (convertView != null && !(convertView instanceof AdView)) {
                        viewHolder = (ViewHolder) convertView.getTag();
                    } else {
                        // Inflated with a null parent, so the row layout's own root layout params
                        // are not applied.
                        convertView = inflater.inflate(R.layout.onecategory, null);
                        viewHolder = new ViewHolder();
                        viewHolder.song_image = convertView.findViewById(R.id.song_image);
                        viewHolder.name = convertView.findViewById(R.id.name);
                        convertView.setTag(viewHolder);
                    }
                    viewHolder.name.setText(tList.get(position).getName());
                    // Picasso loads the thumbnail asynchronously into the reused ImageView and
                    // shows the default drawable on failure.
                    Picasso.with(getContext())
                            .load(tList.get(position).getImage_link())
                            .error(R.drawable.defult)
                            .into(viewHolder.song_image);
                }
            } else {
                // Same binding as the video rows above, without any ad rows.
                if (convertView != null && !(convertView instanceof AdView)) {
                    viewHolder = (ViewHolder) convertView.getTag();
                } else {
                    convertView = inflater.inflate(R.layout.onecategory, null);
                    viewHolder = new ViewHolder();
                    viewHolder.song_image = convertView.findViewById(R.id.song_image);
                    viewHolder.name = convertView.findViewById(R.id.name);
                    convertView.setTag(viewHolder);
                }
                viewHolder.name.setText(tList.get(position).getName());
                Picasso.with(getContext())
                        .load(tList.get(position).getImage_link())
                        .error(R.drawable.defult)
                        .into(viewHolder.song_image);
            }

            return convertView;
        }

        /**
         * Caches the two child views so each recycled row avoids repeated findViewById calls.
         */
        class ViewHolder {
            ImageView song_image;
            TextView name;

        }
    }

    /**
     * Fetches the category list into categoryList. The list is emptied before each run, so each
     * view creation shows each category once.
     */
    public class JSONTask extends AsyncTask<String, String, List<Catelist>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared on the main thread before the background step refills it.
            categoryList.clear();
        }

        @Override
        protected List<Catelist> doInBackground(String... params) {
            // Runs off the main thread; the response text is parsed below.
            String json = MainActivity.getResponce(params[0]);
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray parentArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < parentArray.length(); i++) {
                        JSONObject finalObject = parentArray.getJSONObject(i);
                        Catelist categories = new Catelist();
                        categories.setId(finalObject.getString("id"));
                        categories.setName(finalObject.getString("name"));
                        categories.setLink(finalObject.getString("link"));
                        categories.setTotal(finalObject.getString("total"));
                        categories.setImage(finalObject.getString("image"));

                        // Added directly to the shared list from the background thread; the list
                        // is attached to an adapter only in onPostExecute.
                        categoryList.add(categories);
                    }
                    // Returns the same list object as categoryList.
                    return categoryList;
                } else {
                    MainActivity.toastOnUiThread(getActivity(), "NOT CONNECTED TO SERVER....");
                    return null;
                }
            } catch (JSONException e) {
                // A parse error falls through to the null return below.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Catelist> result) {
            super.onPostExecute(result);
            if (result != null) {
                // No activity means the fragment is detached, so no adapter or toast is created.
                if (getActivity() == null) {
                    return;
                }
                // Built over categoryList, which is the same object as result here.
                mAdapter = new HLVAdapter(getActivity(), categoryList);
                mRecyclerView.setAdapter(mAdapter);
            } else {
                if (getActivity() == null) {
                    return;
                }
                // When the category request fails and no videos are loaded or loading, this falls
                // back to loading videos for the current cat and pageno. It does not set
                // callingflag.
                if (callingflag == 0 && datasets.isEmpty()) {
                    JSONTask1 jsonTask = new JSONTask1();
                    jsonTask.execute("https://videoapi.example/api/v2/videos.php?limit=30&cat=" + cat + "&page=" + pageno);
                }
                // The toast appears on every failure, whether or not the fallback load starts.
                Toast.makeText(getActivity(), "ERROR OCCURS...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the category strip, highlights the category saved under "object1", and reloads the
     * video list when a category is tapped.
     */
    public class HLVAdapter extends RecyclerView.Adapter<HLVAdapter.ViewHolder> {
        /**
         * Set on tap, but the highlight below is decided by the saved category, not by this index.
         */
        int row_index = -1;
        List<Catelist> alName;
        Context context;

        public HLVAdapter(Context context1, List<Catelist> al) {
            alName = al;
            context = context1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.categorylists, parent, false);
            ViewHolder viewHolder = new ViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.cardview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saved first so the highlight check in onBindViewHolder and the next
                    // onCreateView both see the new category.
                    PreferencesHelper.getInstance().setValue("object1", alName.get(position));
                    row_index = position;
                    // Rebinds every row so the highlight moves from the old category to the tapped
                    // one.
                    notifyDataSetChanged();
                    cat = alName.get(position).getId();
                    if (isNetworkAvailable()) {
                        try {
                            pageno = 1;
                            // Starting a new task also takes over loading, so a page still
                            // arriving for the old category is dropped.
                            callingflag = 1;
                            // Clears the adapter's list, which is datasets, before page 1 of the
                            // new category arrives.
                            adapter.clear();
                            JSONTask1 jsonTask = new JSONTask1();
                            jsonTask.execute("https://videoapi.example/api/v2/videos.php?limit=30&cat=" + cat + "&page=" + pageno);
                        } catch (Exception e) {
                            try {
                                Toast.makeText(getContext(), "ERROR IN CONNECTION" + e.getMessage(), Toast.LENGTH_LONG).show();
                            } catch (Exception e1) {
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), "Internet not Connected ", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The saved category is read back on each bind; the matching row is pink and all
            // others white.
            if (alName.get(position).getId().equals(PreferencesHelper.getInstance().getObjectValue("object1", Catelist.class).getId())) {
                holder.cardview.setBackgroundColor(Color.parseColor("#e5258e"));
            } else {
                holder.cardview.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            // Thumbnail loaded asynchronously, with a default image on failure.
            Picasso.with(getContext())
                    .load(alName.get(position).getImage())
                    .error(R.mipmap.cat_1)
                    .into(holder.imgThumbnail);
        }

        @Override
        public int getItemCount() {
            // Uses the list passed in, which is categoryList.
            return alName.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView imgThumbnail;
            public CardView cardview;

            public ViewHolder(View itemView) {
                super(itemView);
                imgThumbnail = itemView.findViewById(R.id.img_thumbnail);
                cardview = itemView.findViewById(R.id.cardview);
            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected. It uses getActivity,
     * so it must be called while the fragment is attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


}
