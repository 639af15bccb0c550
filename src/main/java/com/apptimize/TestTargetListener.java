package com.apptimize;

import java.lang.reflect.Method;

/**
 * Records that the hooked HookTestTarget method was called.
 */
class TestTargetListener implements HookListener {
    @Override
    public void onCall(Method method, Object thisObject, Object[] args, Object returnVariable) {
        // Setting the flag shows that the hook on HookTestTarget.a actually fired.
        HookRegistry.reflectionOk = true;
    }
}
