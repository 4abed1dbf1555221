/*
 * Tests the main screen against an in-process HTTP server. The server answers /notice/v1 with
 * whatever status and body the last serve call set, and counts every hit. The trainer.api property
 * points the app at it for the whole class, and the counter is reset before each test. The notice
 * is fetched off the main thread, so tests poll with await, idling the main looper between real
 * sleeps. Covered are the day count from the stored start day, including across a summer-time
 * change, the screen each button opens, the notice dialog with and without the payment app, and
 * retrying after a failed fetch.
 */
package com.drarazo.Main;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.drarazo.AppTest;
import com.drarazo.Utils.FreeAction;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3-4: the main screen's day count and buttons; the notice it fetches and its dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    /**
     * A DIALOG notice whose extra, CODE 1, must come back form-encoded as CODE+1 in the opened
     * address.
     */
    private static final String RED_PACKET = "{\"type\":\"DIALOG\",\"cmd\":\"吱口令红包：打开支付宝即可领取\","
            + "\"extra\":\"CODE 1\",\"title\":\"送你一个红包\",\"content\":\"领取今天的红包\",\"action\":\"立即领取\"}";
    private static HttpServer api;
    /**
     * Incremented on the server thread and read on the test thread, hence atomic; status and
     * notice are volatile for the same reason.
     */
    private static final AtomicInteger hits = new AtomicInteger();
    private static volatile int status;
    private static volatile String notice;

    @BeforeClass
    public static void startApi() throws Exception {
        // Loopback with port 0 takes a free port; a backlog of 0 means the system default.
        api = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        api.createContext("/notice/v1", exchange -> {
            hits.incrementAndGet();
            TrainListActivityTest.send(exchange, status, notice);
        });
        api.start();
        System.setProperty("trainer.api", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
    }

    @AfterClass
    public static void stopApi() {
        api.stop(0);
        // Clearing the property keeps later test classes from aiming at the stopped server.
        System.clearProperty("trainer.api");
    }

    @Before
    public void resetHits() {
        hits.set(0);
    }

    /**
     * Sets what every later request receives; call it before building the activity that fetches.
     */
    private static void serve(int code, String json) {
        status = code;
        notice = json;
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /** Idles the main looper while the fetch runs on its own thread, until the condition holds or 5 s pass. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Returns silently on timeout, so a timeout shows up as the caller's next assertion
        // failing.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Fragment awaitNotice(MainActivity main) throws InterruptedException {
        await(() -> main.getSupportFragmentManager().findFragmentByTag("NoticeDialog") != null);
        return main.getSupportFragmentManager().findFragmentByTag("NoticeDialog");
    }

    private static String started(MainActivity main) {
        // Consumes the next started activity, so each call checks exactly one click.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void dayCountAndButtonsOpenTheirScreens() {
        // A NULL notice keeps any dialog from appearing over the buttons.
        serve(200, "{\"type\":\"NULL\"}");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -3);
        // The start day a launch stored three days ago, read as the app starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("myWorks", 0).edit()
                .putString(TheApplication.TIME, new SimpleDateFormat("yyyy-MM-dd").format(start.getTime())).commit();
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = main();
        // Three days back gives day 4, because the start day itself counts as day one.
        assertEquals("今天是进入里克斯岛监狱的第4天", ((TextView) main.findViewById(R.id.prisonTime)).getText().toString());

        int[] buttons = {R.id.pushupsBtn, R.id.squatsBtn, R.id.pullupsBtn, R.id.legraiseBtn, R.id.bridgesBtn, R.id.handpushupsBtn};
        String[] series = {"Pushups", "Squats", "Pullups", "Legraise", "Bridges", "Handstandpushups"};
        // In button order, each click must start TrainListActivity with the matching series name
        // in activityName.
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(TrainListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(series[i], intent.getStringExtra("activityName"));
        }

        // With no FreeAction saved, the button opens FreeFirstActivity with first set and an empty
        // trainList.
        main.findViewById(R.id.addFreeTrain).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FreeFirstActivity.class.getName(), intent.getComponent().getClassName());
        Bundle bundle = intent.getBundleExtra("bundle");
        assertTrue(bundle.getBoolean("first"));
        assertTrue(((List<?>) bundle.getSerializable("trainList")).isEmpty());
        // Once one FreeAction row exists, the same button leads to UserFreeTrainAllActivity
        // instead.
        new FreeAction(1, "Pushups", "Wall Pushups", "墙壁俯卧撑", 1, 10, 45, false, false).save();
        main.findViewById(R.id.addFreeTrain).performClick();
        assertEquals(UserFreeTrainAllActivity.class.getName(), started(main));

        main.findViewById(R.id.topBar).findViewById(R.id.topBarAddition).performClick();
        assertEquals(MenuActivity.class.getName(), started(main));
        main.findViewById(R.id.shop).performClick();
        assertEquals(ShopActivity.class.getName(), started(main));
    }

    @Test
    public void dayCountKeepsTheDayThatSummerTimeShortens() {
        // A zone now on summer time, and a start day before its clocks went forward.
        ZoneId zone = ZoneId.of("Australia/Sydney");
        // Falls back to New York when Sydney is not on summer time now.
        if (!zone.getRules().isDaylightSavings(Instant.now())) zone = ZoneId.of("America/New_York");
        // The latest transition was the clocks going forward. Starting the day before it means the
        // span from start to today holds a day one hour short.
        LocalDate start = zone.getRules().previousTransition(Instant.now()).getDateTimeBefore().toLocalDate().minusDays(1);
        TimeZone before = TimeZone.getDefault();
        // The default zone is swapped so the app's date code runs in that zone, and it is restored
        // in finally so later tests keep theirs.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        try {
            serve(200, "{\"type\":\"NULL\"}");
            RuntimeEnvironment.getApplication().getSharedPreferences("myWorks", 0).edit()
                    .putString(TheApplication.TIME, start.toString()).commit();
            RuntimeEnvironment.getApplication().onCreate();
            // The +1 counts the start day itself as day one, as in the day count test.
            long days = ChronoUnit.DAYS.between(start, LocalDate.now(zone)) + 1;
            assertEquals("今天是进入里克斯岛监狱的第" + days + "天", ((TextView) main().findViewById(R.id.prisonTime)).getText().toString());
        } finally {
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void noticeDialogOpensAlipayWithItsCodeAndIsFetchedOnce() throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.versionCode = 100;
        // With the payment app's package registered, the dialog button takes the branch that opens
        // that app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        serve(200, RED_PACKET);
        MainActivity main = main();
        Fragment dialog = awaitNotice(main);
        assertEquals("送你一个红包", ((TextView) dialog.getView().findViewById(R.id.titleView)).getText().toString());
        assertEquals("领取今天的红包", ((TextView) dialog.getView().findViewById(R.id.contentView)).getText().toString());
        assertEquals("立即领取", ((TextView) dialog.getView().findViewById(R.id.button)).getText().toString());

        dialog.getView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must start a VIEW intent whose query carries extra form-encoded, with the
        // space turned into a plus, and it must also dismiss the dialog.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("alipays://platformapi/startapp?saId=10000007&qrcode=CODE+1", intent.getDataString());
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NoticeDialog"));

        // One fetch succeeded: a later main screen does not ask again.
        main();
        // A real sleep plus an idle give a second main screen time to fetch. A total of 1 hit
        // shows the successful fetch is remembered by the application.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, hits.get());
    }

    @Test
    public void noticeWithoutAlipayOffersTheDownload() throws Exception {
        serve(200, RED_PACKET);
        MainActivity main = main();
        awaitNotice(main).getView().findViewById(R.id.button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without the package, the button shows an alert offering the download, and its positive
        // button opens the download page.
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您未安装支付宝，请安装后领取！", shadowOf(offer).getMessage().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://d.alipay.com",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedFetchIsRetriedAndNullNoticeShowsNoDialog() throws Exception {
        // A 500 reply leaves shouldFetchNotice true, so the next main screen fetches again.
        serve(500, "{}");
        main();
        await(() -> hits.get() == 1);
        TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
        assertTrue(app.shouldFetchNotice());

        serve(200, "{\"type\":\"NULL\"}");
        MainActivity main = main();
        // Waits until the second, successful fetch clears the flag, which makes exactly two hits
        // in all.
        await(() -> !app.shouldFetchNotice());
        assertEquals(2, hits.get());
        assertFalse(app.shouldFetchNotice());
        shadowOf(Looper.getMainLooper()).idle();
        // A NULL type adds no NoticeDialog, even after the looper has drained.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("NoticeDialog"));
    }
}
