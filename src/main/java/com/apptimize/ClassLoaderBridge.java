package com.apptimize;

import android.app.Activity;

/**
 * Keeps the app's class loader and its current activity.
 */
class ClassLoaderBridge {
    final ClassLoader classLoader;
    /**
     * Not final: attachActivity sets it later, and it is null until then.
     */
    Activity activity;

    ClassLoaderBridge(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    void attachActivity(Activity activity) {
        this.activity = activity;
    }
}
