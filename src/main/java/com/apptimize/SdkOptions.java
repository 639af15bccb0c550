package com.apptimize;

/**
 * Options the SDK is started with.
 */
public class SdkOptions {
    /**
     * Not final, because prepare() may clear it.
     */
    private boolean visualEnabled;
    private final boolean hookingEnabled;

    public SdkOptions(boolean visualEnabled, boolean hookingEnabled) {
        this.visualEnabled = visualEnabled;
        this.hookingEnabled = hookingEnabled;
    }

    public boolean isVisualEnabled() {
        return visualEnabled;
    }

    public boolean isHookingEnabled() {
        return hookingEnabled;
    }

    /**
     * Called once the hook state is known: visual changes need working hooks.
     */
    void prepare() {
        // Only ever turns visual off, never on; hookingEnabled is left unchanged.
        if (!HookRegistry.isInitialized()) {
            visualEnabled = false;
        }
    }
}
