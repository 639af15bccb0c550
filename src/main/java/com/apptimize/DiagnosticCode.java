package com.apptimize;

/**
 * Each constant's name is the exact text logged, and tests match it.
 */
enum DiagnosticCode {
    VisualDisabled,
    VisualIncompatible,
    CrashReportingNotInitialized
}
