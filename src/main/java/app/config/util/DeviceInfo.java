/*
 * Returns ANDROID_ID when the platform has one, and otherwise a random UUID saved under device_id
 * in AppPrefs' file. ANDROID_ID is checked first on every call, so the stored id is only returned
 * while ANDROID_ID stays empty.
 */
package app.config.util;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.sd.huolient.FireEntApplication;

import java.util.UUID;

import app.config.prefs.AppPrefs;

public class DeviceInfo {

    private static final String KEY_DEVICE_ID = "device_id";

    /**
     * ANDROID_ID, else a random id kept in the prefs.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(FireEntApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences prefs = AppPrefs.get(FireEntApplication.instance);
        id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes asynchronously, but the in-memory prefs already hold the id, so later
            // calls read the same value back.
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
