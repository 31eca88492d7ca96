/*
 * Shows the video search results for a query saved in preferences under "String". The query is
 * percent-encoded and page 1 is requested from the related-videos endpoint through JSONTask.
 * Results are appended to datasets, which CoinAdapter renders because it holds that same list.
 * When the list is scrolled to its end and comes to rest, the next page is requested; callingflag
 * blocks a second request while one is in flight. Tapping a row opens a VideoFragment for that
 * item in place of this fragment. An empty first page shows a "no results" dialog.
 */
package com.dorraro.geeks.whatsappstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

public class HomeFragment extends Fragment {


    View view;
    ListView one_category;
    CoinAdapter adapter;
    List<Song_details> datasets;
    ProgressBar progressBar;
    String newquery;

    /**
     * Set to 1 after a non-empty result and to 0 after an empty or failed one. While it is 0,
     * later page loads show no snackbar.
     */
    int flag=1;
    int searching=1;

    FloatingActionButton fab;
    DecimalFormat formater;
    /**
     * 1 while a JSONTask is running and 0 otherwise. The scroll listener sends a request only when
     * it is 0.
     */
    int callingflag =0;
    /**
     * The page number of the latest request. Page 1 chooses the shimmer placeholder and the
     * no-results dialog; later pages choose the snackbar and append silently.
     */
    int pageno;
    ShimmerFrameLayout shimmerContainer;
    public HomeFragment() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        one_category = view.findViewById(R.id.one_category);
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        fab = view.findViewById(R.id.fab);
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        // The search text passed in through preferences. The default is null when nothing was
        // saved.
        String valuefromshared = PreferencesHelper.getInstance().getStringValue("String", null);
        // The list is set up and a search is made only for a non-null, non-empty text. Otherwise a
        // toast appears and the list stays empty.
        if (valuefromshared != null && !valuefromshared.equals(null) && !valuefromshared .equals("") ){


            try {
                pageno=1;
                one_category.setAdapter(null);
                // datasets and the adapter's tList are one list object. Appending to datasets and
                // calling notifyDataSetChanged is how new rows appear.
                datasets = new ArrayList<>();
                adapter = new CoinAdapter(getActivity(),R.layout.onecategory, datasets);
                one_category.setAdapter(adapter);
                one_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try{
                            // The chosen item is saved under "video_url" (its id) and "object",
                            // and is also handed straight to the fragment. Any exception is
                            // swallowed, so a failed tap does nothing.
                            PreferencesHelper.getInstance().setValue("video_url",datasets.get(position).getId());
                            VideoFragment fragment = new VideoFragment();
                            PreferencesHelper.getInstance().setValue("object",datasets.get(position));
                            fragment.setVideo(datasets.get(position));
                            FragmentManager fm = getFragmentManager();
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.replace(R.id.fragment,fragment);
                            // Adding the transaction to the back stack lets Back return to these
                            // results.
                            ft.addToBackStack(null);
                            ft.commit();
                        }catch (Exception e){

                        }
                    }
                });
                one_category.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {


                        // onScrollStateChanged gets no positions, so it uses those cached by
                        // onScroll. Example: first 40 + visible 10 == total 50 when idle, so the
                        // next page is requested.
                        if (firstVisibleItem + visibleItemCount == totalItemCount && scrollState == SCROLL_STATE_IDLE) {
                            if (callingflag==0){
                                if (isNetworkAvailable()){
                                    try {
                                        // pageno goes up only when the request is sent.
                                        pageno++;
                                        // The flag is set before execute, so further idle events
                                        // are ignored until onPostExecute clears it.
                                        callingflag =1;

                                        // Example: after page 1 loads, pageno becomes 2 and the
                                        // URL ends in "&page=2", asking for up to 50 more items
                                        // for the same query.
                                        new JSONTask().execute("https://status-api.example/api/v2/get_related_videos.php?limit=50&str="+newquery+"&page="+pageno);
                                    } catch (Exception e) {
                                        try{
                                            Toast.makeText(getContext(), "ERROR IN CONNECTION", Toast.LENGTH_SHORT).show();

                                        }catch (Exception e2){

                                        }
                                    }
                                }else {
                                    Toast.makeText(getActivity(), "Internet not Connected ", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                    int firstVisibleItem, visibleItemCount, totalItemCount;
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        this.firstVisibleItem = firstVisibleItem;
                        this.visibleItemCount = visibleItemCount;
                        this.totalItemCount = totalItemCount;

                        // The back-to-top button appears once the first visible row is past index
                        // 6 and hides below 6. At exactly 6 it keeps its current state.
                        if (this.firstVisibleItem > 6) {
                            fab.setVisibility(View.VISIBLE);
                        } else if (this.firstVisibleItem < 6 ) {
                            fab.setVisibility(View.GONE);
                        }
                    }
                });
            }catch (Exception e){

            }
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Jumps the list back to its first row.
                    one_category.setSelection(0);
                }
            });

            progressBar = view.findViewById(R.id.progressbar1);
            formater = new DecimalFormat("#.##");
            // The text is percent-encoded, so "&", "#", "+" or "%" in it stay part of the query
            // value.
            newquery = Uri.encode(valuefromshared);
            // Resetting to page 1 makes onPreExecute show the shimmer instead of the snackbar.
            pageno=1;
            searching=0;
            if (isNetworkAvailable()){
                try {
                    // The list is emptied before page 1 so its results start from an empty list.
                    datasets.clear();
                    // Marks a request in flight, so scrolling cannot start a second one before
                    // page 1 returns.
                    callingflag =1;
                    new JSONTask().execute("https://status-api.example/api/v2/get_related_videos.php?limit=50&str="+newquery+"&page=1");
                } catch (Exception e) {

                }
            }else {
                Toast.makeText(getActivity(), "Internet not Connected ", Toast.LENGTH_SHORT).show();
            }

        }else {
            Toast.makeText(getContext(), "Search text not available", Toast.LENGTH_SHORT).show();
        }
        return view;
    }




    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager  = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns true only when an active network exists and reports itself connected. With no
        // active network the result is false.
        return activeNetworkInfo !=null && activeNetworkInfo.isConnected();
    }




    /**
     * A one-shot task that fetches the URL in params[0] off the main thread and parses its JSON
     * into Song_details items. It returns null when the status is not "1" or parsing fails.
     * pageno, flag and callingflag are read or written here, which links it to the scroll logic.
     */
    public class JSONTask extends AsyncTask<String,String,List<Song_details>> {

        Snackbar snackbar1;

        public JSONTask() {
            // Snackbar.make needs the fragment's inflated root view, so a task can only be built
            // after onCreateView has set view.
            snackbar1 = Snackbar.make(view, "Featching Data......", Snackbar.LENGTH_SHORT);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Page 1 shows the shimmer placeholder. Later pages show the snackbar only if the
            // previous result was not empty.
            if (pageno==1) {
                shimmerContainer.startShimmer();
                shimmerContainer.setVisibility(View.VISIBLE);
            } else {
                if (flag == 1) {
                    snackbar1.show();
                }
            }
        }

        @Override
        protected List<Song_details> doInBackground(String... params)  {
            try {
                // The response text from MainActivity.getResponce is parsed as a JSON object. If
                // it is not valid JSON, the JSONException below is caught and null is returned.
                String s = MainActivity.getResponce(params[0]);
                JSONObject mainobject = new JSONObject(s);

                // Only status "1" yields items. Any other status posts a toast and ends with null.
                if (mainobject.getString("status").equals("1")) {
                    JSONArray parentArray = mainobject.getJSONArray("data");

                    List<Song_details> finallist = new ArrayList<>();
                    try {
                        for (int i = 0; i < parentArray.length(); i++) {
                            JSONObject finalObject = parentArray.getJSONObject(i);
                            Song_details video = new Song_details();
                            // Each item has its own try, so one missing or malformed field drops
                            // only that item. Example: 50 entries, one without "views", gives 49
                            // results.
                            try {

                                video.setId(finalObject.getString("id"));
                                video.setName(finalObject.getString("name"));
                                video.setCat_id(finalObject.getString("cat_id"));
                                video.setYoutube_id(finalObject.getString("youtube_id"));
                                video.setImage_link(finalObject.getString("image_link"));

                                video.setViews(finalObject.getString("views"));
                                video.setStatus(finalObject.getString("status"));
                                video.setDuration(finalObject.getString("duration"));
                                video.setFrom_youtube(finalObject.getString("from_youtube"));

                                finallist.add(video);
                            } catch (Exception e) {

                            }
                        }
                        return finallist;
                    }catch (Exception e2){
                        // If reading an array element fails, the items parsed so far are still
                        // returned.
                        return finallist;
                    }

                }else {
                    MainActivity.toastOnUiThread(getActivity(), "NOT CONNECTED TO SERVER....");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached when the status is not "1" or parsing fails. onPostExecute treats this null
            // the same as an empty list.
            return null;
        }

        @Override
        protected void onPostExecute(final List<Song_details> result) {
            super.onPostExecute(result);
            // Only page 1 started the shimmer, so only page 1 stops it.
            if (pageno==1) {
                shimmerContainer.stopShimmer();   // stop animation
                shimmerContainer.setVisibility(View.GONE);// hide
                callingflag =0;
            }
            // Cleared for every page, success or not, so the next scroll-to-end can send a
            // request.
            callingflag =0;
            // An empty or null result sets flag to 0, which stops the snackbar on later pages. The
            // dialog shows only for page 1; an empty later page changes nothing on screen.
            if (result == null || result.isEmpty()) {
                flag=0;
                if (pageno==1) {
                    // If the fragment has been detached there is no activity to build the dialog,
                    // so it is skipped.
                    if (getActivity() == null) return;
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    View dialogView = getLayoutInflater().inflate(R.layout.dialoge, null);

                    final Button btnLogin = dialogView.findViewById(R.id.btnLogin);
                    final TextView textView = dialogView.findViewById(R.id.textView);
                    textView.setText("No Searching Results Found");
                    btnLogin.setText("Search New Words");

                    dialogBuilder.setView(dialogView);
                    final AlertDialog dialog = dialogBuilder.create();

                    dialog.show();
                    btnLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((MainActivity) getActivity()).edittext.setQuery("",false);
                            dialog.dismiss();
                        }
                    });


                }
            }else {
                flag=1;
                if (getActivity() == null) return;
                // onPostExecute already runs on the main thread, so runOnUiThread runs this block
                // at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < result.size(); i++) {
                            try {
                                // Results are appended after the existing rows in the order the
                                // server sent them, and the adapter is notified after each one.
                                datasets.add(result.get(i));
                                adapter.notifyDataSetChanged();
                            } catch (Exception e3) {
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Renders rows from tList, which is the fragment's datasets list. When MainActivity.isAdShow
     * is true, it places a medium-rectangle ad view at every 14th position.
     */
    public class CoinAdapter extends ArrayAdapter {
        private List<Song_details> tList;
        private int resource;
        private LayoutInflater inflater;
        /**
         * Holds the most recently created ad view.
         */
        AdView adView=null;
        public  CoinAdapter(@NonNull Context context, int resouce, @NonNull List objects) {
            super(context, resouce, objects);
            tList = objects;
            resource = resouce;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @SuppressLint({"SetTextI18n", "ResourceAsColor"})
        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder = null;
            if (MainActivity.isAdShow) {

                // Positions 14, 28, 42 and so on get an ad view instead of the row for the item at
                // that index. Position 0 always shows a row.
                if (position % 14 == 0 && position != 0) {
                    // A recycled ad view is returned unchanged, so no new ad request is made for
                    // it.
                    if (convertView instanceof AdView) {
                        return convertView;
                    } else {
                        adView = new AdView(getActivity());
                        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
                        AdRequest adRequest = new AdRequest.Builder()

                                .build();
                        adView.loadAd(adRequest);
                        return adView;
                    }

                } else {

                    // A recycled ad view has no ViewHolder tag, so a fresh row layout is inflated
                    // in its place.
                    if (convertView == null || convertView instanceof AdView) {
                        convertView = inflater.inflate(R.layout.onecategory, null);
                        holder = new ViewHolder();
                        holder.song_image = convertView.findViewById(R.id.song_image);
                        holder.name = convertView.findViewById(R.id.name);

                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder)  convertView.getTag();

                    }
                    holder.name.setText(tList.get(position).getName());

                    // Picasso loads the item's image into the row and shows the default drawable
                    // if loading fails.
                    Picasso.with(getActivity()).load(tList.get(position).getImage_link()).error(R.drawable.defult).into(holder.song_image);

                    return convertView;
                }

            } else {

                // With ads off, every position is an item row, built the same way as the non-ad
                // branch above.
                if (convertView == null || convertView instanceof AdView) {
                    convertView = inflater.inflate(R.layout.onecategory, null);
                    holder = new ViewHolder();
                    holder.song_image = convertView.findViewById(R.id.song_image);
                    holder.name = convertView.findViewById(R.id.name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder)  convertView.getTag();

                }
                holder.name.setText(tList.get(position).getName());
                Picasso.with(getActivity()).load(tList.get(position).getImage_link()).error(R.drawable.defult).into(holder.song_image);
            }

            return convertView;
        }
        /**
         * Caches a row's image and name views in the row's tag, so a recycled row skips
         * findViewById.
         */
        class ViewHolder {
            ImageView song_image;
            TextView name;
        }
    }
}
