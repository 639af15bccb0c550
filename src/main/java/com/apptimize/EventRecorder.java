/*
 * Holds the class loader bridge, runtime services and start options it is given, all three final
 * and set once in the constructor.
 */
package com.apptimize;

/**
 * Records the SDK's events.
 */
class EventRecorder {
    final ClassLoaderBridge classLoaderBridge;
    final SdkConfig config;
    final SdkOptions options;

    EventRecorder(ClassLoaderBridge classLoaderBridge, SdkConfig config, SdkOptions options) {
        this.classLoaderBridge = classLoaderBridge;
        this.config = config;
        this.options = options;
    }
}
