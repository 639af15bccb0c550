package com.apptimize;

/**
 * Work done at the end of HookRegistry.initialize().
 */
class PostInitTasks {
    static void run() {
        HookRegistry.collectGarbage();
    }
}
