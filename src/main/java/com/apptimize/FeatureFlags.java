package com.apptimize;

/**
 * The field defaults to false, so modern hooks stay on until it is set.
 */
class FeatureFlags {
    /**
     * Turns hooking off on SDK 20 and above.
     */
    static boolean modernHooksDisabled;
}
