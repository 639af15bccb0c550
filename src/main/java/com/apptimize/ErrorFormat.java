package com.apptimize;

import android.util.Log;

class ErrorFormat {
    /**
     * @return the stack trace as a string.
     */
    static String describe(Throwable e) {
        // The trace includes causes, so the log shows the whole chain.
        return Log.getStackTraceString(e);
    }
}
