/*
 * Matches the device's Build.CPU_ABI against the three ABIs with an engine; any other ABI, such as
 * "mips", matches none.
 */
package com.apptimize;

import android.os.Build;

/**
 * The device ABIs that have a hooking engine.
 */
class RuntimeProfile {
    static boolean isPrimary() {
        // Calling equals on the constant gives false, not an exception, if CPU_ABI is null.
        return "armeabi-v7a".equals(Build.CPU_ABI);
    }

    static boolean isSecondary() {
        return "arm64-v8a".equals(Build.CPU_ABI);
    }

    static boolean isFallback() {
        return "x86".equals(Build.CPU_ABI);
    }

    static String describe() {
        return Build.CPU_ABI;
    }
}
