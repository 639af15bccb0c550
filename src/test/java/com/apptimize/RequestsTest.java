/*
 * Checks that requests keep what their builders gave them, that the flusher commits staged
 * preference edits, and that lookup keys compare field by field.
 */
package com.apptimize;

import android.content.Context;
import android.content.SharedPreferences;

import example.SdkExample.Query;
import example.SdkExample.TimeRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    @Test
    public void queryRequestHoldsPageSizeAndIds() {
        Set<Long> ids = new HashSet<Long>(Collections.singleton(7L));
        QueryRequest request = new Query().setPageSize(20).setIds(ids).build();

        assertEquals(20, request.getPageSize());
        // assertSame proves the request keeps the caller's set itself, not a copy.
        assertSame(ids, request.getIds());
    }

    @Test
    public void timeRangeRequestKeepsTheValuesItWasBuiltWith() {
        TimeRange builder = new TimeRange().setStartTime(100).setEndTime(300).setDuration(200);
        TimeRangeRequest request = builder.build();
        // Changing the builder after build must not reach the built request, so the start stays
        // 100.
        builder.setStartTime(999);

        assertEquals(100, request.getStartTime());
        assertEquals(300, request.getEndTime());
        assertEquals(200, request.getDuration());
    }

    @Test
    public void persisterFlusherCommitsPendingEdits() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("test", Context.MODE_PRIVATE);
        // putString only stages the edit on the editor; the read below shows the flusher's run has
        // committed it.
        new PersisterFlusher(new Persister(preferences.edit().putString("key", "value"))).run();

        assertEquals("value", preferences.getString("key", null));
    }

    @Test
    public void lookupKeysAreEqualWhenTypeNameAndIndexAre() {
        // Keys are equal when class, name and index all match, with all-null keys equal too.
        assertEquals(new LookupKey(String.class, "name", 1), new LookupKey(String.class, "name", 1));
        assertEquals(new LookupKey(null, null, null), new LookupKey(null, null, null));
        // Equal keys with null parts must still give equal hash codes.
        assertEquals(new LookupKey(null, "name", null).hashCode(), new LookupKey(null, "name", null).hashCode());
        assertEquals(new LookupKey(String.class, "name", 1).hashCode(), new LookupKey(String.class, "name", 1).hashCode());
        // Only the index differs here, 1 against 2, and that alone makes the keys unequal.
        assertFalse(new LookupKey(String.class, "name", 1).equals(new LookupKey(String.class, "name", 2)));
    }
}
