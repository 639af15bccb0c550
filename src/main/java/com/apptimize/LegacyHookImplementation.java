package com.apptimize;

/**
 * Hook implementation for SDKs below 20.
 */
class LegacyHookImplementation extends HookImplementation {
    /**
     * Adds nothing; every engine call comes from HookImplementation.
     */
    LegacyHookImplementation(Class<?> implClass, SdkConfig config) {
        super(implClass, config);
    }
}
