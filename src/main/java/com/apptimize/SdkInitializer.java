/*
 * Runs SDK setup while holding the shared Apptimize lock. If visual support is unavailable, it
 * logs, clears the class loader bridge and reports whether visual was disabled or incompatible.
 * Otherwise it prepares the options and builds the bridge, config loader and event recorder. The
 * exception is when hooking is enabled and hook initialization fails, in which case it only logs.
 * Hook registry setup runs in every case, and a diagnostic is reported if the registry is still
 * not loaded afterwards.
 */
package com.apptimize;

import android.app.Activity;
import android.content.Context;

final class SdkInitializer implements Runnable {
    /**
     * Masked log texts: index 1 is logged when visual support is unavailable, and index 0 when
     * hook initialization fails.
     */
    private static final String[] MESSAGES = {
            decode(""),
            decode("")
    };

    final Context context;

    SdkInitializer(Context context) {
        this.context = context;
    }

    // Log messages are stored XOR-masked with a five-value key
    private static String decode(String encoded) {
        // Each char is XORed with a key picked by its position modulo 5, and positions 3 and 4
        // both fall to the default key. For example, index 7 gives 7 % 5 = 2, so the third case
        // applies.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 61;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    @Override
    public void run() {
        boolean visualProblems;
        // Every read and write of the shared Apptimize fields in this method happens under this
        // lock.
        synchronized (Apptimize.lock) {
            visualProblems = false;
            if (Apptimize.isVisualUnavailable()) {
                Logger.log(Apptimize.logTag, MESSAGES[1]);
                Apptimize.classLoaderBridge = null;
                // The diagnostic tells a visual feature turned off in the options apart from one
                // that is incompatible.
                if (!Apptimize.options.isVisualEnabled()) {
                    Apptimize.runtime.diagnostics().report(DiagnosticCode.VisualDisabled);
                } else {
                    Apptimize.runtime.diagnostics().report(DiagnosticCode.VisualIncompatible);
                }
                visualProblems = true;
            }
            if (!visualProblems) {
                boolean hookingEnabled = true;
                // A null options object is treated as hooking disabled.
                if (Apptimize.options == null || !Apptimize.options.isHookingEnabled()) {
                    hookingEnabled = false;
                }
                // When hooking is off, initialization is skipped entirely and the else branch
                // still builds the components.
                if (hookingEnabled && !HookRegistry.initialize(context, Apptimize.runtime)) {
                    if (Apptimize.options != null) {
                        Apptimize.options.prepare();
                    }
                    Logger.log(Apptimize.logTag, MESSAGES[0]);
                } else {
                    if (Apptimize.options != null) {
                        Apptimize.options.prepare();
                    }

                    // The config loader and event recorder below are built from this bridge, so it
                    // must be assigned before them.
                    Apptimize.classLoaderBridge = new ClassLoaderBridge(context.getClassLoader());

                    // Only an Activity context is attached to the bridge.
                    if (context instanceof Activity) {
                        Apptimize.classLoaderBridge.attachActivity((Activity) context);
                    }

                    Apptimize.configLoader = new ConfigLoader(Apptimize.classLoaderBridge, Apptimize.runtime, Apptimize.options);

                    Apptimize.eventRecorder = new EventRecorder(Apptimize.classLoaderBridge, Apptimize.runtime, Apptimize.options);
                }
            }

            // This runs whether or not visual setup succeeded.
            HookRegistry.setup(Apptimize.runtime, context);

            if (!HookRegistry.isLoaded()) {
                Apptimize.runtime.diagnostics().report(DiagnosticCode.CrashReportingNotInitialized);
            }
        }

    }
}
