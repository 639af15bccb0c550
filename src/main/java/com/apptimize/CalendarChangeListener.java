package com.apptimize;

import java.lang.reflect.Method;

/**
 * Records that the hooked GregorianCalendar method was called.
 */
class CalendarChangeListener implements HookListener {
    @Override
    public void onCall(Method method, Object thisObject, Object[] args, Object returnVariable) {
        // Any call sets the flag; arguments and return value are ignored.
        HookRegistry.hookSupported = true;
    }
}
