/*
 * Tests the series list and its video rows against a local HTTP server started once for the class;
 * the server's address goes into the trainer.api system property. The static helpers seed,
 * openSeries and row are also called from TrainInfoActivityTest. The play test has to wait on two
 * threads: the server thread, whose handler logs each video query in asked, and the main looper,
 * which the test idles by hand.
 */
package com.drarazo.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.jzvd.JZVideoPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: the series list from the main screen, and a row's video. */
@RunWith(RobolectricTestRunner.class)
public class TrainListActivityTest extends AppTest {
    private static HttpServer api;
    /**
     * The server's handler thread writes this list while the test thread reads it, hence a
     * copy-on-write list. It keeps every video query in arrival order and nothing here clears it.
     */
    private static final List<String> asked = new CopyOnWriteArrayList<String>();

    /** The trainer API: a video for move 2 only, an error answer for any other move. */
    @BeforeClass
    public static void startApi() throws IOException {
        // Port 0 lets the system choose a free loopback port; the real port is read back from
        // getAddress when the property is set.
        api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every request under this path gets the same 200 answer with a fixed JSON body.
        api.createContext("/notice/v1", ex -> send(ex, 200, "{\"type\":\"NULL\"}"));
        api.createContext("/video/parse", ex -> {
            asked.add(ex.getRequestURI().getQuery());
            // Only the exact query videoId=2 gets a file URL. Any other query, including a missing
            // (null) one, gets a 404 with an error body.
            if ("videoId=2".equals(ex.getRequestURI().getQuery())) {
                send(ex, 200, "{\"fileUrl\":\"http://127.0.0.1/video/2.mp4\"}");
            } else {
                send(ex, 404, "{\"code\":404,\"message\":\"no video\"}");
            }
        });
        api.start();
        System.setProperty("trainer.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopApi() {
        // Stops without waiting for open exchanges, then clears the JVM-wide property so later
        // test classes do not see this port.
        api.stop(0);
        System.clearProperty("trainer.api");
    }

    static void send(HttpExchange ex, int status, String body) throws IOException {
        // The length is counted in UTF-8 bytes, not characters, because sendResponseHeaders needs
        // the byte count of the body that follows.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        // Closing the body stream completes the exchange.
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Launches the app once (it seeds the 60 actions) and waits until the splash moves on. */
    static void seed() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Polls for up to 60 × 50 ms, about 3 s, idling the main looper each turn so the splash
        // screen's posted work can run. On timeout it returns quietly and leaves any failure to
        // the caller's assertions.
        for (int i = 0; i < 60 && shadowOf(splash).getNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The series list as MainActivity's button opens it. */
    static TrainListActivity openSeries(String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainListActivity.class);
        // The "activityName" extra chooses the series.
        return Robolectric.buildActivity(TrainListActivity.class, intent.putExtra("activityName", name)).setup().get();
    }

    static View row(TrainListActivity list, int position) {
        ListView view = (ListView) list.findViewById(R.id.bigsixTrainList);
        // Passing no view to recycle makes each call build a new row that is not one of the
        // ListView's own children.
        return view.getAdapter().getView(position, null, view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void seriesButtonListsTheTenLevelsOfThatSeries() throws Exception {
        seed();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.pushupsBtn).performClick();
        TrainListActivity list = Robolectric.buildActivity(TrainListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        // The title comes from the series that the main screen's pushups button opened.
        assertEquals("俯卧撑", ((TextView) list.findViewById(R.id.topBar).findViewById(R.id.topbarText)).getText().toString());
        assertEquals(10, ((ListView) list.findViewById(R.id.bigsixTrainList)).getAdapter().getCount());
        View second = row(list, 1);
        assertEquals("俯卧撑 — ", text(second, R.id.leftTextCnBig));
        assertEquals("上斜式", text(second, R.id.leftTextCnSmall));
        assertEquals("Incline Pushups", text(second, R.id.leftTextEn));
        // The drawee's controller names the image it loads: the move's cover.
        SimpleDraweeView image = (SimpleDraweeView) second.findViewById(R.id.trainImage);
        // A resource image URI is res:/ plus the numeric id. The trailing comma stops a longer id
        // that shares the same leading digits from matching.
        assertTrue(image.getController().toString().contains("uri=res:/" + R.drawable.incline_pushups_vedio + ","));
        assertEquals("Onearm Pushups", text(row(list, 9), R.id.leftTextEn));
    }

    @Test
    public void playButtonOpensTheMovesVideoFullScreen() throws Exception {
        seed();
        TrainListActivity list = openSeries("Pushups");
        View second = row(list, 1);
        second.findViewById(R.id.playButton).performClick();
        // The spinner shows as soon as play is pressed, before the server answers.
        assertEquals(View.VISIBLE, second.findViewById(R.id.loading).getVisibility());
        // Waits up to 100 × 50 ms for the full-screen player, advancing the main looper's clock by
        // 50 ms each turn so the reply and the player's timed work can run.
        for (int i = 0; i < 100 && list.findViewById(cn.jzvd.R.id.jz_fullscreen_id) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        JZVideoPlayer player = (JZVideoPlayer) list.findViewById(cn.jzvd.R.id.jz_fullscreen_id);
        // Row 1 asked for video 2.
        assertEquals("videoId=2", asked.get(asked.size() - 1));
        assertEquals("http://127.0.0.1/video/2.mp4", player.getCurrentUrl());
        assertEquals(JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN, player.currentScreen);
        assertEquals(View.INVISIBLE, second.findViewById(R.id.loading).getVisibility());

        // An error answer goes to the adapter's onFailure: no player, and the spinner hides.
        ((ViewGroup) player.getParent()).removeView(player);
        View third = row(list, 2);
        third.findViewById(R.id.playButton).performClick();
        // The request is answered on the server thread, so the test first waits, without touching
        // the looper, until the query has arrived. Six idles then let the failure callback reach
        // the main thread.
        for (int i = 0; i < 100 && !asked.contains("videoId=3"); i++) {
            Thread.sleep(50);
        }
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(list.findViewById(cn.jzvd.R.id.jz_fullscreen_id));
        assertEquals(View.INVISIBLE, third.findViewById(R.id.loading).getVisibility());
    }
}
