/*
 * Shows a short toast through the application context, so it must be called on a thread with a
 * Looper, normally the main thread.
 */
package app.shared.core.util;

import android.widget.Toast;

import com.sd.huolient.FireEntApplication;

public class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(FireEntApplication.instance, msg, Toast.LENGTH_SHORT).show();
    }
}
