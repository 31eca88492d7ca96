/*
 * Lists the videos stored in the database as rows with a thumbnail and name, and lets each row's
 * buttons share or delete the matching .mp4 file in the public "Sharingstatus" directory.
 * onCreateView reads the rows once, picks between the list and the empty-state text, and wires row
 * clicks, scroll handling and the delete-all dialog. CoinAdapter, an inner class, binds each row
 * and uses the fragment's mDatabaseHelper and adapter fields. The adapter is built on the same
 * list object held in listData, so removing from or clearing either one changes what the ListView
 * shows once notifyDataSetChanged runs. Every handler finds a row's file by joining its name, its
 * YouTube id and ".mp4".
 */
package com.dorraro.geeks.whatsappstatus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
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
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import khangtran.preferenceshelper.PreferencesHelper;

public class MyVideoFragment extends Fragment {
    View view;
    ListView one_category;
    CoinAdapter adapter;
    /**
     * Replaced by the database result in onCreateView; the adapter, the item-click listener and
     * delete-all then all work on that one list object.
     */
    List<Song_details> listData = new ArrayList<>();
    FloatingActionButton fab;
    DataBaseHelper mDatabaseHelper;
    TextView mytext,deleteall;
    DecimalFormat formater;
    public MyVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_video, container, false);

        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        formater = new DecimalFormat("#.##");

        one_category = view.findViewById(R.id.one_category);
        mDatabaseHelper = new DataBaseHelper(getActivity());
        fab = view.findViewById(R.id.fab);
        mytext = view.findViewById(R.id.mytext);
        deleteall = view.findViewById(R.id.deleteall);

        // Any exception while loading or wiring the list is swallowed, leaving the views with the
        // visibility the layout inflated them with.
        try{


            listData = mDatabaseHelper.getAllVideos();
            // With no rows, the empty-state text replaces the list and delete-all is hidden; the
            // non-empty branch never sets deleteall's visibility, so it keeps the layout's value.
            if (listData.size() == 0){
                one_category.setVisibility(View.GONE);
                mytext.setVisibility(View.VISIBLE);
                deleteall.setVisibility(View.GONE);
            }
            else{
                one_category.setVisibility(View.VISIBLE);
                mytext.setVisibility(View.GONE);
                adapter = new CoinAdapter(getActivity(), R.layout.dcategory, listData);
                one_category.setAdapter(adapter);
                // The click listener reads positions from the same list the adapter shows, so
                // after a row is removed the clicked position still points at the row on screen.
                final List finalListData = listData;
                one_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        try{
                            InfoFragment infoFragment = new InfoFragment();
                            // The chosen row is both stored under the "object" preference key and
                            // handed straight to the new InfoFragment.
                            PreferencesHelper.getInstance().setValue("object", finalListData.get(position));
                            infoFragment.setVideo((Song_details) finalListData.get(position));

                            // Adding the transaction to the back stack lets Back return here; the
                            // list's view is then created again, so the rows are reloaded from the
                            // database.
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.fragment, infoFragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                        catch (Exception e){

                        }

                    }
                });
                one_category.setOnScrollListener(new AbsListView.OnScrollListener() {
                    // These fields only keep the latest values from onScroll; only
                    // firstVisibleItem decides the button's visibility.
                    private int firstVisibleItem;
                    private int visibleItemCount;
                    private int totalItemCount;
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        this.firstVisibleItem = firstVisibleItem;
                        this.visibleItemCount = visibleItemCount;
                        this.totalItemCount = totalItemCount;
                        // Index 6 changes nothing, so the button keeps its last state there:
                        // scrolling down to 7 shows it, back up to 6 keeps it shown, and only 5 or
                        // less hides it.
                        if(this.firstVisibleItem > 6){
                            fab.setVisibility(View.VISIBLE);
                        }
                        else if(this.firstVisibleItem < 6){
                            fab.setVisibility(View.GONE);
                        }
                    }
                });
            }

        }
        catch (Exception e){

        }

        // Attached even when the list is empty; the button is hidden in that case, so it cannot be
        // pressed.
        deleteall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    // getActivity returns null once the fragment is detached, and the dialog needs
                    // a context.
                    if (getActivity() == null) {
                        return;
                    }
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.delete_dailogr, null);

                    Button cancel = dialogView.findViewById(R.id.cancel);
                    Button ok = dialogView.findViewById(R.id.btnLogin);
                    TextView message = dialogView.findViewById(R.id.textView);


                    dialogBuilder.setView(dialogView);

                    final AlertDialog dialog = dialogBuilder.create();
                    dialog.show();

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Rows are fetched fresh from the database, so the loop covers every
                            // stored row, not just those still on screen. This local list hides
                            // the field of the same name.
                            List listData = mDatabaseHelper.getAllVideos();
                            File mediaStorageDir = null;
                            // Without an SD card the directory stays null, and new File(null,
                            // name) resolves the name against the working directory, where the
                            // file is normally not found.
                            if (new CheckForSDCard().isSDCardPresent()) {
                                mediaStorageDir = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                                mediaStorageDir.mkdir();
                            }
                            // A row whose file is missing loses its database entry too. A row keeps
                            // its entry only when its file fails to delete; the on-screen list is
                            // still cleared below, so such rows come back the next time the
                            // fragment is created.
                            for (int i=0; i<listData.size(); i++){
                                // A row named "Song" with YouTube id "abc" maps to "Songabc.mp4";
                                // the adapter builds the same name, and all three places must
                                // agree.
                                String filename = ((Song_details) listData.get(i)).getName() + ((Song_details) listData.get(i)).getYoutube_id() + ".mp4";
                                File file = new File(mediaStorageDir, filename);
                                if (!file.exists()) {
                                    Toast.makeText(getActivity(), "File Not Found.", Toast.LENGTH_SHORT).show();
                                    mDatabaseHelper.removedata(((Song_details) listData.get(i)).getId());
                                } else {
                                    if (file.delete()) {
                                        mDatabaseHelper.removedata(((Song_details) listData.get(i)).getId());

                                    }
                                }
                            }
                            // The outer-class qualifier is needed because the local listData hides
                            // the field; clearing the field empties the list the adapter holds.
                            MyVideoFragment.this.listData.clear();
                            // adapter is set only when the list had rows at creation, which is
                            // also the only case where this button is visible.
                            adapter.notifyDataSetChanged();
                            // Nothing is left to delete, so the button is hidden.
                            deleteall.setVisibility(View.GONE);
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
                catch (Exception e){

                }
            }
        });

        return view;
    }

    /**
     * Built on a raw ArrayAdapter; tList is the same list passed to super, so a removal from tList
     * changes the count ArrayAdapter reports.
     */
    public class CoinAdapter extends ArrayAdapter {
        private LayoutInflater inflater;
        private List<Song_details> tList;
        private int resource;
        /**
         * Shared by the WhatsApp, Instagram and generic share buttons and rebuilt on every click,
         * so no click sees an earlier one's settings.
         */
        Intent sendIntent;

        public CoinAdapter(@NonNull Context context, int resource, @NonNull List listp) {
            super(context, resource, listp);
            this.tList = listp;
            this.resource = resource;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @SuppressLint({"SetTextI18n", "ResourceAsColor"})
        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A recycled row keeps its old listeners until the calls below set them again, which
            // ties every button to the current position.
            if (convertView == null) {
                convertView = inflater.inflate(resource, null);
            }
            TextView names_name = convertView.findViewById(R.id.name);
            ImageView song_image = convertView.findViewById(R.id.song_image);
            names_name.setText(tList.get(position).getName());
            // Picasso loads the thumbnail in the background and shows R.drawable.defult if the
            // link cannot be loaded.
            Picasso.with(getContext()).load(tList.get(position).getImage_link()).error(R.drawable.defult).into(song_image);
            String filename = tList.get(position).getName() + tList.get(position).getYoutube_id() + ".mp4";
            File mediaStorageDir = null;
            if (new CheckForSDCard().isSDCardPresent()) {
                mediaStorageDir = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                mediaStorageDir.mkdir();
            }
            // Worked out on every bind and captured by the three share listeners, so each click
            // shares the file of the row it was bound to.
            final File finalOutputFile = new File(mediaStorageDir, filename);

            ImageView whatsup_share1 = convertView.findViewById(R.id.whatsup_share1);
            whatsup_share1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        // FileProvider turns the path into a content URI under this authority,
                        // which must match the provider the app declares; a path outside its
                        // configured roots throws, and the catch drops it.
                        Uri outputFileUri = FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                        // Limits delivery to WhatsApp; if it is not installed, startActivity
                        // throws ActivityNotFoundException and the click does nothing.
                        sendIntent.setPackage("com.whatsapp");
                        startActivity(sendIntent);
                    }
                    catch (Exception e){

                    }
                }
            });

            ImageView facebook = convertView.findViewById(R.id.facebook1);
            facebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile()));
                        // Looks up every activity that can take this intent; each package name
                        // containing "facebook" overwrites the target, so the last match wins.
                        // With no match, no package is set and the system picks among all
                        // handlers.
                        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(shareIntent, 0);
                        for (ResolveInfo info: resInfo){
                            if (info.activityInfo.packageName.toLowerCase().contains("facebook")){
                                shareIntent.setPackage(info.activityInfo.packageName);
                            }
                        }
                        startActivity(shareIntent);
                    }
                    catch (Exception e) {

                    }
                }


            });

            ImageView instagram1 = convertView.findViewById(R.id.instagram1);
            instagram1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        Uri outputFileUri = FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                        // Same lookup as the Facebook button, keyed on "instagram", with the last
                        // match winning and no restriction when none is found.
                        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(sendIntent, 0);
                        for (ResolveInfo info: resInfo){
                            if (info.activityInfo.packageName.toLowerCase().contains("instagram")){
                                sendIntent.setPackage(info.activityInfo.packageName);
                            }
                        }
                        startActivity(sendIntent);
                    }
                    catch (Exception e) {

                    }
                }
            });

            ImageView Share = convertView.findViewById(R.id.Share1);
            Share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("video/*");
                        Uri outputFileUri = FileProvider.getUriForFile(getActivity(), "com.dorraro.geeks.whatsappstatus.fileprovider", finalOutputFile.getAbsoluteFile());
                        sendIntent.putExtra(Intent.EXTRA_STREAM, outputFileUri);
                        // No package is set, so the system resolves the intent among every app
                        // that accepts a video stream.
                        startActivity(sendIntent);
                    }
                    catch (Exception e) {

                    }
                }
            });





            ImageView delete = convertView.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if (getActivity() == null) {
                            return;
                        }

                        // Uses the same confirmation layout as delete-all; the message view is
                        // looked up but its text is not changed.
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.delete_dailogr, null);

                        Button cancel = dialogView.findViewById(R.id.cancel);
                        Button ok = dialogView.findViewById(R.id.btnLogin);
                        TextView message = dialogView.findViewById(R.id.textView);


                        dialogBuilder.setView(dialogView);

                        final AlertDialog dialog = dialogBuilder.create();
                        dialog.show();

                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // position is the one captured when this row was bound, and the
                                // name is worked out again from tList when OK is pressed.
                                String filename = tList.get(position).getName() + tList.get(position).getYoutube_id()+ ".mp4";
                                File mediaStorageDir = null;
                                if (new CheckForSDCard().isSDCardPresent()) {
                                    mediaStorageDir = Environment.getExternalStoragePublicDirectory("Sharingstatus");
                                    mediaStorageDir.mkdir();
                                }
                                File file = new File(mediaStorageDir, filename);
                                if (!file.exists()) {
                                    // The entry of a missing file goes too, or it could never be
                                    // deleted.
                                    Toast.makeText(getActivity(), "File Not Found.", Toast.LENGTH_SHORT).show();
                                    mDatabaseHelper.removedata(tList.get(position).getId());
                                    // Removing from tList also removes from the adapter's data,
                                    // and notifyDataSetChanged then rebinds the rows so the
                                    // positions below shift up by one.
                                    tList.remove(position);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // The database row and list entry are removed only after the
                                    // file is really gone; if the delete fails, both stay and only
                                    // the error toast is shown.
                                    if (file.delete()) {
                                        Toast.makeText(getActivity(), "File is Deleted.", Toast.LENGTH_SHORT).show();
                                        mDatabaseHelper.removedata(tList.get(position).getId());
                                        tList.remove(position);
                                        adapter.notifyDataSetChanged();

                                    } else {
                                        Toast.makeText(getActivity(), "Error in Deleting File.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // The dialog closes after each of the three outcomes: missing
                                // file, deleted file or failed delete.
                                dialog.dismiss();
                            }
                        });
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                    catch (Exception e){

                    }
                }
            });
            return convertView;
        }
    }

}
