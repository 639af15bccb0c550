package com.apptimize;

/**
 * Reports the SDK's diagnostic codes.
 */
class Diagnostics {
    void report(DiagnosticCode code) {
        // Logs the constant's name under the SDK tag; tests match that text.
        Logger.log(Apptimize.logTag, code.name());
    }
}
