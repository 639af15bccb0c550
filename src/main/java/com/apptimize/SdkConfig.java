/*
 * Bundles the SDK's Logger and Diagnostics, each created once per instance when it is built.
 */
package com.apptimize;

/**
 * The SDK's runtime services.
 */
public class SdkConfig {
    private final Logger logger = new Logger();
    private final Diagnostics diagnostics = new Diagnostics();

    Logger logger() {
        return logger;
    }

    Diagnostics diagnostics() {
        return diagnostics;
    }
}
