package com.apptimize;

import java.lang.reflect.Method;

/**
 * Calls the hooking engine class, loaded from the jar, through its public static methods.
 */
abstract class HookImplementation {
    private final Class<?> implClass;
    private final SdkConfig config;

    HookImplementation(Class<?> implClass, SdkConfig config) {
        this.implClass = implClass;
        this.config = config;
    }

    boolean prepare() {
        // Only Boolean.TRUE counts; null from a failed call, or any other value, means false.
        return Boolean.TRUE.equals(call("prepare", new Class<?>[0]));
    }

    boolean activate() {
        return Boolean.TRUE.equals(call("activate", new Class<?>[0]));
    }

    void hook(Method method, int numArgs, boolean isStatic) {
        // These types must match the engine method's signature exactly, or getMethod throws and
        // the failure is only logged.
        call("hook", new Class<?>[]{Method.class, int.class, boolean.class}, method, numArgs, isStatic);
    }

    /**
     * Invokes the engine's static method; a failure is logged and gives null.
     */
    private Object call(String name, Class<?>[] parameterTypes, Object... args) {
        try {
            return implClass.getMethod(name, parameterTypes).invoke(null, args);
        } catch (Exception e) {
            config.logger().log(HookRegistry.TAG, "Hook engine call failed: " + name, ErrorFormat.describe(e));
            return null;
        }
    }
}
