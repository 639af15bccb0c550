package com.apptimize;

/**
 * Target of the test hook that checks whether hooking works.
 */
class HookTestTarget {
    /**
     * Looked up by the name a and one String parameter; keep that signature.
     */
    String a(String value) {
        return value;
    }

    static void invokeTest(String value) {
        new HookTestTarget().a(value);
    }
}
