/*
 * Checks that hooks stay off when the engine can't be loaded, and that dispatching a hooked call
 * returns its return value unchanged.
 */
package com.apptimize;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class HookRegistryTest {

    @Test
    public void hooksDoNotInitializeWithoutTheEngineData() {
        Context context = RuntimeEnvironment.getApplication();

        // A second initialize after a failed one still returns false, so failure is not cached as
        // success.
        assertFalse(HookRegistry.initialize(context, Apptimize.runtime));
        assertFalse(HookRegistry.initialize(context, Apptimize.runtime));
        assertFalse(HookRegistry.isInitialized());

        // setup after the failed initialize still leaves nothing loaded.
        HookRegistry.setup(Apptimize.runtime, context);
        assertFalse(HookRegistry.isLoaded());
    }

    @Test
    public void dispatchHandsBackTheReturnValueAndDropsEarlyListeners() throws Exception {
        Method method = HookTestTarget.class.getDeclaredMethod("a", String.class);
        final boolean[] called = {false};
        HookRegistry.addListenerIfAbsent(method, new HookListener() {
            @Override
            public void onCall(Method method, Object thisObject, Object[] args, Object returnVariable) {
                called[0] = true;
            }
        });

        // Dispatch returns "result", the given return value; the listener added before it is not
        // called, and no call is marked in progress afterwards.
        assertEquals("result", HookRegistry.dispatch(new HookTestTarget(), method, "result", "arg"));
        assertFalse(called[0]);
        assertFalse(HookRegistry.isInCall());
    }
}
