/*
 * Mutable holder for one capture from a host: output bytes, a ready flag, bounds and scale. It
 * starts not ready, with a scale of 1.0.
 */
package com.apptimize;

import android.graphics.Rect;

import java.io.ByteArrayOutputStream;

public class Screenshot {
    public static int count = 0;

    final ScreenCaptureHost host;
    public ByteArrayOutputStream buffer;
    public boolean ready;
    public Rect bounds;
    public double scale;

    public Screenshot(ScreenCaptureHost host) {
        this.host = host;
        this.ready = false;
        this.scale = 1.0;
    }
}
