package com.apptimize;

import android.util.Log;

/**
 * Writes the SDK's log lines to android.util.Log.
 */
class Logger {
    static void log(String tag, String message) {
        Log.i(tag, message);
    }

    /**
     * Message and detail go out as one entry, joined by a newline.
     */
    void log(String tag, String message, String detail) {
        log(tag, message + "\n" + detail);
    }
}
