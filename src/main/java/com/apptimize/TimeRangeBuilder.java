package com.apptimize;

/**
 * Abstract class used to build {@link TimeRangeRequest} objects
 */
public abstract class TimeRangeBuilder<T extends TimeRangeBuilder<T>> extends AbstractBuilder<T, TimeRangeRequest> {
    /**
     * Unset fields stay zero; no check ties start, end and duration together.
     */
    long startTime;
    long endTime;
    long duration;

    /**
     * Sets the start of a time range
     */
    public T setStartTime(long startTime) {
        this.startTime = startTime;
        return self();
    }

    /**
     * Sets the end of a time range
     */
    public T setEndTime(long endTime) {
        this.endTime = endTime;
        return self();
    }

    /**
     * Sets the duration of a time range
     */
    public T setDuration(long duration) {
        this.duration = duration;
        return self();
    }

    /**
     * Returns the request object based on the described criteria
     */
    @Override
    public TimeRangeRequest build() {
        // Values are read from this builder when the request is built, so later setter calls do
        // not affect requests already built.
        return new TimeRangeRequest(this);
    }
}
