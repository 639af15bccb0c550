package com.apptimize;

class BuildFlags {
    /**
     * When not zero, LookupKey.hashCode() flips Logger.flowToggle.
     */
    static int flowFlag;
}
