/*
 * View helpers: request headers built from DeviceInfo and AppPrefs, a title-less Dialog, and a
 * blocking message dialog.
 */
package app.shared.core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import java.util.HashMap;
import java.util.Map;

import app.config.prefs.AppPrefs;
import app.config.util.DeviceInfo;

public class ViewUtils {

    /**
     * The headers a stream request carries: the device id and the auth code.
     */
    public static Map<String, String> getHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("device_id", DeviceInfo.getDeviceId());
        // Read through the application instance, so the value is "" when no user is logged in.
        headers.put("auth_code", AppPrefs.getString(AppPrefs.KEY_AUTH_CODE));
        return headers;
    }

    public static Dialog createDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        // requestWindowFeature must come before content is set, which is why it runs here, before
        // the caller adds a view.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * Shows the message with what the user needs: level 0 must log in, level 1 must become VIP.
     */
    public static Dialog showVipDialog(Activity activity, String msg, int level) {
        // Level 0 asks the user to log in, and any other value, such as 2, asks them to buy VIP.
        // The dialog cannot be cancelled and has no buttons, so the caller must dismiss the
        // returned Dialog.
        Dialog dialog = new AlertDialog.Builder(activity)
                .setMessage(msg + "\n" + (level == 0 ? "请先登录" : "请开通会员"))
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
