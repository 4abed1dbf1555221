/*
 * Checks which push messages get a log entry when AppInstallReceiver receives a package broadcast.
 * setUp seeds the shared MsgLogStore with three messages: a custom one, an autoupdate one, and a
 * notification that already has an entry (action 1, time 1000). Each added, removed or replaced
 * broadcast must log action 2 for a new notification message. The existing entry must stay as it
 * was, and the other two types must get none. A changed broadcast must log nothing. The entries
 * show up later than onReceive returns, so both tests wait before checking.
 */
package com.umeng.message;

import com.drarazo.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInstallReceiverTest extends AppTest {
    private Context context;
    private MsgLogStore store;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // getInstance hands back the cached store while the application context is the same one,
        // so the receiver sees these rows.
        store = MsgLogStore.getInstance(context);
        store.addLogIdType("custom-1", "custom");
        store.addLogIdType("logged-1", "notification");
        store.addLogIdType("autoupdate-1", "autoupdate");
        // This entry is the one that must survive the broadcasts unchanged.
        store.addLog("logged-1", 1, 1000L);
    }

    @Test
    public void packageBroadcastsLogEachNotificationThatHasNoEntry() throws Exception {
        for (String action : new String[] {Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED,
                Intent.ACTION_PACKAGE_REPLACED}) {
            // the newest message is the last the receiver's thread looks at
            String msgId = "new-" + action;
            // Added just before the broadcast, so this message has no log entry when the receiver
            // runs.
            store.addLogIdType(msgId, "notification");
            new AppInstallReceiver().onReceive(context, new Intent(action));
            MsgLogStore.MsgLog log = waitForLog(msgId);
            assertEquals(2, log.actionType);
        }
        MsgLogStore.MsgLog kept = store.getMsgLog("logged-1");
        assertEquals(1, kept.actionType);
        assertEquals(1000L, kept.time);
        assertNull(store.getMsgLog("custom-1"));
        assertNull(store.getMsgLog("autoupdate-1"));
    }

    @Test
    public void otherBroadcastsLogNothing() throws Exception {
        store.addLogIdType("new-1", "notification");
        new AppInstallReceiver().onReceive(context, new Intent(Intent.ACTION_PACKAGE_CHANGED));
        // There is no entry to poll for, so absence is checked after a fixed wait long enough for
        // the work to have landed.
        Thread.sleep(300);
        assertNull(store.getMsgLog("new-1"));
    }

    /**
     * Polls every 10 ms until the entry appears or 5000 ms have passed. On timeout it fails with
     * the message id in the text.
     */
    private MsgLogStore.MsgLog waitForLog(String msgId) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        MsgLogStore.MsgLog log = store.getMsgLog(msgId);
        while (log == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            log = store.getMsgLog(msgId);
        }
        assertNotNull(msgId + " got no log entry", log);
        return log;
    }
}
