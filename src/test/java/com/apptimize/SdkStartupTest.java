/*
 * Starts the SDK with different options and ABIs, then checks which of Apptimize's static parts
 * were created and which diagnostic codes were logged. Diagnostics.report logs each code's name
 * under Apptimize.logTag, so reported() reads those log lines back.
 */
package com.apptimize;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SdkStartupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Apptimize's static fields outlive each test, so they are cleared here; otherwise one test's
     * objects would break another's null and non-null checks. ShadowLog.clear keeps earlier log
     * lines out of reported().
     */
    @Before
    public void clearState() {
        Apptimize.classLoaderBridge = null;
        Apptimize.configLoader = null;
        Apptimize.eventRecorder = null;
        ShadowLog.clear();
    }

    @Test
    public void hooksThatCannotInitializeTurnVisualOff() {
        SdkOptions options = new SdkOptions(true, true);
        Apptimize.setup(context, options);

        // Without the engine, hooks never initialize, so SdkOptions.prepare turns visual off even
        // though it was requested.
        assertFalse(options.isVisualEnabled());
        assertNull(Apptimize.configLoader);
        assertNull(Apptimize.eventRecorder);
        assertTrue(reported().contains("CrashReportingNotInitialized"));
    }

    @Test
    public void hookingOffOrNoOptionsCreatesTheBridgeLoaderAndRecorder() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Apptimize.setup(activity, new SdkOptions(true, false));

        // With hooking off, the bridge keeps the context as its activity when that context is an
        // Activity.
        assertSame(activity, Apptimize.classLoaderBridge.activity);
        assertNotNull(Apptimize.configLoader);
        assertNotNull(Apptimize.eventRecorder);

        Apptimize.configLoader = null;
        // Null options also lead to a new config loader.
        Apptimize.setup(context, null);
        assertNotNull(Apptimize.configLoader);
    }

    @Test
    public void visualOffOrAnUnknownAbiReportsWhyVisualIsUnavailable() {
        Apptimize.classLoaderBridge = new ClassLoaderBridge(null);
        Apptimize.setup(context, new SdkOptions(false, true));
        // With visual off, start-up clears a bridge set earlier and reports VisualDisabled.
        assertNull(Apptimize.classLoaderBridge);
        assertTrue(reported().contains("VisualDisabled"));

        String abi = Build.CPU_ABI;
        // "mips" matches none of RuntimeProfile's ABIs; the finally restores the real ABI so later
        // tests see it.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "mips");
        try {
            Apptimize.setup(context, new SdkOptions(true, true));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
        assertTrue(reported().contains("VisualIncompatible"));
    }

    /**
     * Collects the messages logged under the SDK's tag, which are the reported diagnostic code
     * names.
     */
    private static List<String> reported() {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Apptimize.logTag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
