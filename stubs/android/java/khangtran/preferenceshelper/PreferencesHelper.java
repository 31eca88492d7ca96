// Stand-in for khangtran's PreferencesHelper library, which no registry serves: a working
// replacement on SharedPreferences, with objects stored as JSON through Gson. Only the members the
// app calls.
package khangtran.preferenceshelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class PreferencesHelper {
    private static PreferencesHelper instance;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private PreferencesHelper(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void initHelper(Context context) {
        instance = new PreferencesHelper(context.getApplicationContext());
    }

    public static PreferencesHelper getInstance() {
        return instance;
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /** Null when nothing is stored under the key. */
    public <T> T getObjectValue(String key, Class<T> type) {
        return gson.fromJson(preferences.getString(key, null), type);
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, Object value) {
        setValue(key, gson.toJson(value));
    }
}
