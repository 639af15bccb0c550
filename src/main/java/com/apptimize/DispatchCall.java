/*
 * Captures a hooked call's receiver, method, return value and arguments so that
 * HookRegistry.dispatchToHandlers can run later as a Callable.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * A hooked call, handed to its handlers and listeners.
 */
class DispatchCall implements Callable<Object> {
    private final Object thisObject;
    private final Method method;
    private final Object returnVariable;
    private final Object[] args;

    /**
     * The args array is kept as passed, not copied, so later changes to it show up at dispatch.
     */
    DispatchCall(Object thisObject, Method method, Object returnVariable, Object[] args) {
        this.thisObject = thisObject;
        this.method = method;
        this.returnVariable = returnVariable;
        this.args = args;
    }

    /**
     * Being a Callable lets this be passed to GuardedCall.run, which logs and gives back a
     * fallback if dispatch throws.
     */
    @Override
    public Object call() {
        return HookRegistry.dispatchToHandlers(thisObject, method, returnVariable, args);
    }
}
