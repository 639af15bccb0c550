/*
 * Immutable time range holding the start, end and duration read from its builder at construction.
 */
package com.apptimize;

/**
 * A time range built by {@link TimeRangeBuilder}.
 */
public class TimeRangeRequest {
    private final long startTime;
    private final long endTime;
    private final long duration;

    TimeRangeRequest(TimeRangeBuilder<?> builder) {
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        // Duration is stored as set, not computed: start 100 and end 300 with duration 200 keep
        // exactly those values.
        this.duration = builder.duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return duration;
    }
}
