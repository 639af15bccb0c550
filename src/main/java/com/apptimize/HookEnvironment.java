package com.apptimize;

class HookEnvironment {
    /**
     * Logs the runtime profile the engine is installed for.
     */
    static void prepare(SdkConfig config) {
        // The detail line is the raw Build.CPU_ABI string.
        config.logger().log(HookRegistry.TAG, "Runtime profile", RuntimeProfile.describe());
    }
}
