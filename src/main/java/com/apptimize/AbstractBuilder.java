package com.apptimize;

/**
 * Base of the request builders: T is the concrete builder, R the request it builds.
 */
public abstract class AbstractBuilder<T, R> {
    /**
     * Lets setters in a generic base return the concrete builder type.
     */
    protected abstract T self();

    public abstract R build();
}
