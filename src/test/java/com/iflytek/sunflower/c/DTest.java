/*
 * Checks, under Robolectric, the crash handler that d.a(context) sets as the thread default. The
 * test expects a second call to keep the same instance, and a crash to add one record to f while
 * config.a.j is true and none while it is false. Each crash must still reach the handler that was
 * the default before. A recording handler goes in first so that this chaining can be seen. The
 * finally block puts back the old default handler and j, because both are process-wide.
 */
package com.iflytek.sunflower.c;

import com.drarazo.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.iflytek.sunflower.f;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DTest extends AppTest {

    @Test
    public void installsOnceRecordsCrashesWhileCaptureIsOnAndChains() {
        Context context = RuntimeEnvironment.getApplication();
        // Kept so the finally block can restore it; otherwise later tests in this process would
        // run with the test's handlers.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> chained = new ArrayList<Throwable>();
        // Set before d.a runs, so this recorder is the earlier default that crashes should be
        // passed on to.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                chained.add(throwable);
            }
        });
        try {
            d.a(context);
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertTrue(installed instanceof d);
            d.a(context);
            assertSame(installed, Thread.getDefaultUncaughtExceptionHandler());

            com.iflytek.sunflower.config.a.j = true;
            com.iflytek.sunflower.config.a.f = "app-1";
            // f keeps records in a static list for the whole process, so counts are taken relative
            // to what earlier tests left.
            int before = f.records().size();
            // Taken before the crash, so a record time set when the crash is handled is at least
            // this value.
            long start = System.currentTimeMillis();
            RuntimeException crash = new IllegalStateException("first crash");
            installed.uncaughtException(Thread.currentThread(), crash);
            assertEquals(before + 1, f.records().size());
            com.iflytek.sunflower.a.c record = f.records().get(before);
            assertEquals("app-1", record.a);
            assertTrue(record.b.contains("IllegalStateException: first crash"));
            assertTrue(record.c >= start);

            com.iflytek.sunflower.config.a.j = false;
            RuntimeException second = new IllegalStateException("second crash");
            installed.uncaughtException(Thread.currentThread(), second);
            // With capture off, the count stays at before + 1.
            assertEquals(before + 1, f.records().size());

            // Both crashes are passed on, whether j was true or false.
            assertEquals(2, chained.size());
            assertSame(crash, chained.get(0));
            assertSame(second, chained.get(1));
        } finally {
            com.iflytek.sunflower.config.a.j = true;
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
