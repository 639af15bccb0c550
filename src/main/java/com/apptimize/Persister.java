package com.apptimize;

import android.content.SharedPreferences;

/**
 * Holds pending preference edits until they are flushed.
 */
class Persister {
    private final SharedPreferences.Editor editor;

    Persister(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    void flush() {
        // commit writes synchronously and returns whether it succeeded; that result is ignored.
        editor.commit();
    }
}
