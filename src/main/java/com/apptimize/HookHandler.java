package com.apptimize;

import java.lang.reflect.Method;

/**
 * Replaces the result of a hooked method.
 */
interface HookHandler {
    /**
     * Gets no call arguments, unlike HookListener.onCall.
     */
    Object handle(Method method, Object thisObject, Object returnVariable);
}
