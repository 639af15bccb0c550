package com.apptimize;

/**
 * Hook implementation for SDK 20 and above.
 */
class ModernHookImplementation extends HookImplementation {
    /**
     * Behaves exactly like the legacy class; only the type differs.
     */
    ModernHookImplementation(Class<?> implClass, SdkConfig config) {
        super(implClass, config);
    }
}
