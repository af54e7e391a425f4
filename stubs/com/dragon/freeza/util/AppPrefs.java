// Stand-in for the base library com.dragon.freeza (not served): AppPrefs, the app's SharedPreferences.
// getInstance/getGlobal/getGlobalPrefs/getPrefs/getSettings/getDevicePrefs/getDeviceInstance are one
// file shared on the device; getUserPrefs/getUserInstance/getUser/getAppPrefs are a file per account:
// saveLoginInfo (called at login) makes its account the current user. Objects are stored as JSON.
package com.dragon.freeza.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dragon.freeza.BaseApplication;
import com.google.gson.Gson;

public class AppPrefs {
    private static final String GLOBAL_FILE = "app_prefs";
    private static final String USER_FILE = "user_prefs_";
    private static final String KEY_CURRENT_USER = "current_user";
    private static final AppPrefs GLOBAL = new AppPrefs(false);
    private static final AppPrefs USER = new AppPrefs(true);
    private static final Gson GSON = new Gson();

    private final boolean user;

    private AppPrefs(boolean user) {
        this.user = user;
    }

    public static AppPrefs getInstance() { return GLOBAL; }
    public static AppPrefs getGlobal() { return GLOBAL; }
    public static AppPrefs getGlobalPrefs() { return GLOBAL; }
    public static AppPrefs getPrefs() { return GLOBAL; }
    public static AppPrefs getSettings() { return GLOBAL; }
    public static AppPrefs getDevicePrefs() { return GLOBAL; }
    public static AppPrefs getDeviceInstance() { return GLOBAL; }
    public static AppPrefs getUserPrefs() { return USER; }
    public static AppPrefs getUserInstance() { return USER; }
    public static AppPrefs getUser() { return USER; }
    public static AppPrefs getAppPrefs() { return USER; }

    private static SharedPreferences file(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        Context context = BaseApplication.getContext();
        if (!user) {
            return file(context, GLOBAL_FILE);
        }
        String account = getCurrentUser();
        return file(context, USER_FILE + (account == null ? "" : account));
    }

    /** The account of the last login on this device, or null before the first one. */
    public String getCurrentUser() {
        return file(BaseApplication.getContext(), GLOBAL_FILE).getString(KEY_CURRENT_USER, null);
    }

    /** Stores a login's info under its account in the named file; that account becomes the current user. */
    public void saveLoginInfo(Context context, String fileName, String account, String info) {
        file(context, fileName).edit().putString(account, info).apply();
        file(context, GLOBAL_FILE).edit().putString(KEY_CURRENT_USER, account).apply();
    }

    public String readString(Context context, String fileName, String key, String defValue) {
        return file(context, fileName).getString(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return prefs().edit();
    }

    public SharedPreferences.Editor getEditor() {
        return edit();
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public void remove(String key) {
        edit().remove(key).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    /** Stores a Boolean, Integer, Long or String as such, anything else as JSON. */
    public void put(String key, Object value) {
        if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof String) {
            putString(key, (String) value);
        } else {
            putObject(key, value);
        }
    }

    public <T> T get(String key, Class<T> type) {
        return getObject(key, type);
    }

    public <T> T getObject(String key, Class<T> type) {
        String json = prefs().getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    public void putObject(String key, Object value) {
        putString(key, GSON.toJson(value));
    }
}
