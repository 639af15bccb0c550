/*
 * Starts the SDK inside a Robolectric activity, prints every log line and the visual flag from
 * start-up, then builds a query and a time range and prints their values. Query and TimeRange are
 * the concrete builders RequestsTest also uses.
 */
package example;

import android.app.Activity;

import com.apptimize.Apptimize;
import com.apptimize.QueryBuilder;
import com.apptimize.QueryRequest;
import com.apptimize.SdkOptions;
import com.apptimize.TimeRangeBuilder;
import com.apptimize.TimeRangeRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Starts the SDK in an activity, prints its log, and builds two requests.
 * Run with: mvn -B test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * self() returns this as the concrete builder type, which AbstractBuilder leaves to each
     * subclass.
     */
    public static class Query extends QueryBuilder<Query> {
        @Override
        protected Query self() {
            return this;
        }
    }

    public static class TimeRange extends TimeRangeBuilder<TimeRange> {
        @Override
        protected TimeRange self() {
            return this;
        }
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Dropping the activity's own log lines first means the loop below prints only what
        // start-up logged.
        ShadowLog.clear();
        SdkOptions options = new SdkOptions(true, true);
        // Without a loadable engine, SdkStartupTest shows this start-up turns visual off, so the
        // line below prints false.
        Apptimize.setup(activity, options);

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        System.out.println("visual enabled after start-up: " + options.isVisualEnabled());

        // Ids 1 and 2 are passed in a HashSet, so the printed order follows that set.
        QueryRequest query = new Query().setPageSize(25).setIds(new HashSet<Long>(Arrays.asList(1L, 2L))).build();
        System.out.println("query: page size " + query.getPageSize() + ", ids " + query.getIds());

        TimeRangeRequest range = new TimeRange().setStartTime(1000).setEndTime(5000).setDuration(4000).build();
        System.out.println("time range: start " + range.getStartTime() + ", end " + range.getEndTime()
                + ", duration " + range.getDuration());
    }
}
