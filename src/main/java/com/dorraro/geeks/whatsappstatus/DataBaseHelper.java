/*
 * Stores video records in a single SQLite table whose thirteen columns are all TEXT, and converts
 * them to and from Song_details objects. addData inserts one row, removedata deletes rows by id,
 * and getAllVideos reads every row back. getAllVideos depends on the column order set in onCreate.
 * Each method opens the writable database through getWritableDatabase. When the version number
 * rises, onUpgrade drops the table and rebuilds it empty.
 */
package com.dorraro.geeks.whatsappstatus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    private static final String TABLE_NAME = "MyVideo";
    /**
     * The id column is the TEXT primary key, so a second row with the same id cannot be inserted.
     */
    private static final String COL1 = "id";
    private static final String COL2 = "name";
    private static final String COL3 = "link";
    private static final String COL4 = "video_id";
    private static final String COL5 = "cat_id";
    private static final String COL6 = "cat_name";
    private static final String COL7 = "video_download_link";
    private static final String COL8 = "youtube_id";
    private static final String COL9 = "image_link";
    private static final String COL10 = "duration";
    private static final String COL11 = "from_youtube";
    private static final String COL12 = "views";
    private static final String COL13 = "status";
    public DataBaseHelper(Context context) {
        // The database file is named after the table ("MyVideo") and is at version 1. Raising that
        // number makes onUpgrade run on existing installs.
        super(context, TABLE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAllVideos reads the columns by position 0 to 12 in the order declared here. Adding,
        // removing or reordering a column means updating those indexes and raising the version.
        String createTable = "CREATE TABLE " + TABLE_NAME + "(" +
                COL1 + " TEXT PRIMARY KEY,"+
                COL2 + " TEXT , "+
                COL3 + " TEXT , "+
                COL4 + " TEXT ,"+
                COL5 + " TEXT ,"+
                COL6 + " TEXT ,"+
                COL7 + " TEXT ,"+
                COL8 + " TEXT ,"+
                COL9 + " TEXT ,"+
                COL10 + " TEXT ,"+
                COL11 + " TEXT ,"+
                COL12 + " TEXT ,"+
                COL13 + " TEXT );";
        db.execSQL(createTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every saved row is discarded. onCreate then rebuilds the empty table with the current
        // schema.
        db.execSQL("DROP Table IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }


    public boolean addData(Song_details video) {
        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues values = new ContentValues();

        values.put(COL1,video.getId()); //id
        values.put(COL2,video.getName()); //name
        values.put(COL3,video.getLink());//link
        values.put(COL4,video.getVideo_id());//video_id
        values.put(COL5,video.getCat_id());//cat_id
        values.put(COL6,video.getCat_name());//cat_name
        values.put(COL7,video.getVideo_download_link());//video_download_link
        values.put(COL8,video.getYoutube_id());//youtube_id
        values.put(COL9,video.getImage_link());//image_link
        values.put(COL10,video.getDuration());//duration
        values.put(COL11,video.getFrom_youtube());//from_youtube
        values.put(COL12,video.getViews());//views
        values.put(COL13,video.getStatus());//status



        // SQLiteDatabase.insert returns -1 instead of throwing when the row is rejected, for
        // example when the id already exists. That -1 is mapped to false.
        long insert = db.insert(TABLE_NAME,null,values);
        if (insert == -1){
            return false;
        }else {
            return true;
        }
    }

    public void removedata(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a parameter rather than joined into the SQL. An id that matches no
        // row deletes nothing and reports nothing.
        db.execSQL("DELETE FROM "+TABLE_NAME+" WHERE "+COL1+" = ?", new Object[]{id});

    }

    public List<Song_details> getAllVideos() {
        List<Song_details> videoList = new ArrayList<>();
        // SELECT * returns the columns in creation order, so index 0 is id, index 1 is name, and
        // so on up to index 12, status.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // On an empty table moveToFirst returns false, the loop is skipped, and an empty list is
        // returned.
        if (cursor.moveToFirst()) {
            do {
                Song_details video = new Song_details();
                video.setId(cursor.getString(0));
                video.setName(cursor.getString(1));
                video.setLink(cursor.getString(2));
                video.setVideo_id(cursor.getString(3));
                video.setCat_id(cursor.getString(4));
                video.setCat_name(cursor.getString(5));
                video.setVideo_download_link(cursor.getString(6));
                video.setYoutube_id(cursor.getString(7));
                video.setImage_link(cursor.getString(8));
                video.setDuration(cursor.getString(9));
                video.setFrom_youtube(cursor.getString(10));
                video.setViews(cursor.getString(11));
                video.setStatus(cursor.getString(12));
                videoList.add(video);
            } while (cursor.moveToNext());
        }
        // The cursor is closed on both paths. The database stays open for later calls.
        cursor.close();

        return videoList;
    }

}
