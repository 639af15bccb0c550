package com.apptimize;

import android.content.Context;

import java.io.File;

class StoragePaths {
    /**
     * @return the SDK's private directory.
     */
    static File appDirectory(Context context) {
        // getDir creates the directory if it is missing; Android adds an app_ prefix to the name.
        return context.getDir("sdk", Context.MODE_PRIVATE);
    }
}
