/*
 * Reads the app's private "app_prefs" file. getString goes through the application instance and
 * returns "" for a missing key, while the helpers that take a Context read the same file through
 * that context.
 */
package app.config.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sd.huolient.FireEntApplication;
import com.sd.huolient.beans.ConfigBean;

/**
 * The app's stored settings: the login, the VIP expiry and the config, as the server gave them.
 */
public class AppPrefs {

    public static final String NAME = "app_prefs";
    public static final String KEY_AUTH_CODE = "auth_code";
    /** The end of the VIP time, in milliseconds since the epoch. */
    public static final String KEY_VIP_EXPIRE = "vip_expire";
    /** The config as the JSON of a ConfigBean. */
    public static final String KEY_CONFIG = "config";

    public static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // Any key missing from the file yields "".
        return get(FireEntApplication.instance).getString(key, "");
    }

    public static boolean isLoggedIn(Context context) {
        // Logged in means only that a non-empty auth code is stored; it is not checked with the
        // server.
        return !TextUtils.isEmpty(get(context).getString(KEY_AUTH_CODE, ""));
    }

    public static boolean isVip(Context context) {
        // A missing key reads as 0, so the result is false. With an expiry of 5000 and a current
        // time of 6000, it is also false.
        return get(context).getLong(KEY_VIP_EXPIRE, 0) > System.currentTimeMillis();
    }

    public static ConfigBean getConfig(Context context) {
        String json = get(context).getString(KEY_CONFIG, null);
        // Null when no config is stored. Stored text that is not valid JSON makes Gson throw
        // JsonSyntaxException.
        return json == null ? null : new Gson().fromJson(json, ConfigBean.class);
    }
}
