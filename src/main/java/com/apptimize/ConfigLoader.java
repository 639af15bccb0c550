/*
 * Holds the class loader bridge, runtime services and start options it is given, all three final
 * and set once in the constructor.
 */
package com.apptimize;

/**
 * Loads the SDK's configuration.
 */
class ConfigLoader {
    final ClassLoaderBridge classLoaderBridge;
    final SdkConfig config;
    final SdkOptions options;

    ConfigLoader(ClassLoaderBridge classLoaderBridge, SdkConfig config, SdkOptions options) {
        this.classLoaderBridge = classLoaderBridge;
        this.config = config;
        this.options = options;
    }
}
