package com.apptimize;

import java.lang.reflect.Method;

class ReflectionUtil {
    /**
     * @return the method declared by the class or its nearest superclass that declares it.
     */
    static Method findMethod(Class<?> fromClass, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> c = fromClass; c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod also finds private methods; the nearest class that declares
                // one wins, and interfaces are never searched.
                return c.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}
