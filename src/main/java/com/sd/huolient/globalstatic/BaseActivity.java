/*
 * Plain Activity subclass that adds no behaviour of its own.
 */
package com.sd.huolient.globalstatic;

import android.app.Activity;

public class BaseActivity extends Activity {
}
