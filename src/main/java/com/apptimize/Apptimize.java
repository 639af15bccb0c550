package com.apptimize;

import android.content.Context;

/**
 * Entry point of the SDK, and its state.
 */
public class Apptimize {
    static final Object lock = new Object();
    static final String logTag = "Sdk";
    static final SdkConfig runtime = new SdkConfig();

    static SdkOptions options;
    static ClassLoaderBridge classLoaderBridge;
    static ConfigLoader configLoader;
    static EventRecorder eventRecorder;

    /**
     * Starts the SDK with the given options.
     */
    public static void setup(Context context, SdkOptions options) {
        Apptimize.options = options;
        new SdkInitializer(context).run();
    }

    /**
     * Visual changes need the hooks, and the hooks need an engine for the device's ABI.
     */
    static boolean isVisualUnavailable() {
        // False when no options were given; otherwise unavailable if visual is off or the ABI is
        // none of the three with an engine.
        return options != null && (!options.isVisualEnabled()
                || !(RuntimeProfile.isPrimary() || RuntimeProfile.isSecondary() || RuntimeProfile.isFallback()));
    }
}
