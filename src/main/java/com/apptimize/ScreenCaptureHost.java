package com.apptimize;

/**
 * Where a {@link Screenshot} is taken from.
 */
public interface ScreenCaptureHost {
}
