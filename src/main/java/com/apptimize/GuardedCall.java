package com.apptimize;

import java.util.concurrent.Callable;

class GuardedCall {
    /**
     * @return the call's result, or the fallback if it throws.
     */
    static Object run(String tag, Object fallback, Callable<?> call) {
        // Only Exception is caught; an Error still reaches the caller.
        try {
            return call.call();
        } catch (Exception e) {
            Logger.log(tag, ErrorFormat.describe(e));
            return fallback;
        }
    }
}
