/*
 * Keeps the running Application in a static field as soon as Android creates it.
 */
package com.sd.huolient;

import android.app.Application;

public class FireEntApplication extends Application {

    public static FireEntApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
