package com.apptimize;

import java.lang.reflect.Method;

/**
 * Called when a hooked method runs.
 */
public interface HookListener {
    /**
     * Sees the arguments and the result but returns nothing, unlike HookHandler.
     */
    void onCall(Method method, Object thisObject, Object[] args, Object returnVariable);
}
