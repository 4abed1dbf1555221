/*
 * Tests NetClient's Retrofit setup against a local JDK HttpServer with fixed JSON answers. Each
 * test starts a new server on a free loopback port and points NetClient.init at it. Recorder
 * captures which ResponseProcessor callback fired, with what value, and on which thread. It pumps
 * the main looper until something arrives. The tests cover a parsed success delivered on the main
 * thread carrying the common header and query. They also cover a refused connection reaching
 * onException, and HTTP errors reaching onFailure as BusinessException. The last test drives
 * ResponseUnwrapAdapterFactory on its own.
 */
package me.lanvitia.lib.network;

import com.drarazo.AppTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarazo.ResponseProcessor;
import com.drarazo.data.ManageService;
import com.drarazo.data.VideoService;
import com.drarazo.data.entity.Notice;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import me.lanvitia.lib.network.adapter.ResponseUnwrapAdapterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class NetClientTest extends AppTest {

    /**
     * Endpoints that return a code/message/data wrapper, used only to test
     * ResponseUnwrapAdapterFactory directly.
     */
    interface WrappedService {
        @GET("wrapped/ok")
        Observable<List<String>> ok();

        @GET("wrapped/fail")
        Observable<List<String>> fail();
    }

    private HttpServer server;
    private String baseUrl;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String seenHeader;
    private volatile String seenQuery;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port; binding to loopback keeps the server local.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/notice/v1", exchange -> {
            seenHeader = exchange.getRequestHeaders().getFirst("X-App");
            seenQuery = exchange.getRequestURI().getQuery();
            respond(exchange, 200, "{\"type\":\"DIALOG\",\"cmd\":\"吱口令红包\",\"extra\":\"CODE\","
                    + "\"title\":\"标题\",\"content\":\"内容\",\"action\":\"领取\"}");
        });
        server.createContext("/video/parse", exchange -> {
            // Only videoId=1 gets a JSON error body (code 4004). Any other id gets status 500 with
            // the plain text oops, which is not JSON. This lets the test see the status used when
            // the body has no code.
            if (exchange.getRequestURI().getQuery().equals("videoId=1")) {
                respond(exchange, 404, "{\"code\":4004,\"message\":\"没有这个视频\"}");
            } else {
                respond(exchange, 500, "oops");
            }
        });
        server.createContext("/wrapped/ok", exchange ->
                respond(exchange, 200, "{\"code\":200,\"message\":\"ok\",\"data\":[\"a\",\"b\"]}"));
        server.createContext("/wrapped/fail", exchange ->
                respond(exchange, 200, "{\"code\":1001,\"message\":\"余额不足\",\"data\":null}"));
        server.start();
        // Retrofit requires a base URL that ends in a slash.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void parsedCallReachesOnSuccessOnTheMainThreadWithCommonHeadersAndParams() throws Exception {
        NetClient.init(RuntimeEnvironment.getApplication(), baseUrl);
        NetClient.setCommonHeaders(Collections.singletonMap("X-App", "trainer"));
        NetClient.setCommonParams(Collections.singletonMap("channel", "test"));

        Recorder<Notice> recorder = new Recorder<Notice>();
        // The header and query asserted below are captured only by the /notice/v1 handler, so they
        // show what this request carried.
        NetClient.create(ManageService.class).getNotice().subscribe(recorder);
        Notice notice = (Notice) recorder.await();

        // Callbacks must arrive on the main looper's thread, not on the network thread.
        assertSame(Looper.getMainLooper().getThread(), recorder.thread);
        assertEquals(Notice.Type.DIALOG, notice.getType());
        assertEquals("吱口令红包", notice.getCmd());
        assertEquals("CODE", notice.getExtra());
        assertEquals("标题", notice.getTitle());
        assertEquals("内容", notice.getContent());
        assertEquals("领取", notice.getAction());
        assertEquals("trainer", seenHeader);
        // The query must be exactly the common parameter, with nothing added to it.
        assertEquals("channel=test", seenQuery);
    }

    @Test
    public void refusedConnectionReachesOnException() throws Exception {
        int closedPort;
        // The socket is closed when the try block ends, so nothing listens on this port and
        // connecting is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        NetClient.init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:" + closedPort + "/");

        Recorder<Notice> recorder = new Recorder<Notice>();
        NetClient.create(ManageService.class).getNotice().subscribe(recorder);

        assertTrue(recorder.await() instanceof ConnectException);
    }

    @Test
    public void httpErrorReachesOnFailureWithTheBodysCodeAndMessageElseTheStatus() throws Exception {
        NetClient.init(RuntimeEnvironment.getApplication(), baseUrl);
        VideoService service = NetClient.create(VideoService.class);

        Recorder<Object> wrapped = new Recorder<Object>();
        service.parse(1).subscribe(wrapped);
        BusinessException failure = (BusinessException) wrapped.await();
        assertEquals(4004, failure.getCode());
        assertEquals("没有这个视频", failure.getMessage());

        Recorder<Object> plain = new Recorder<Object>();
        service.parse(2).subscribe(plain);
        // The 500 response body is not JSON, so the expected code is the HTTP status itself.
        assertEquals(500, ((BusinessException) plain.await()).getCode());
    }

    @Test
    public void unwrapAdapterGivesTheDataAndFailsOnANotOkWrapper() {
        // Retrofit asks call adapter factories in the order they were added, so the unwrap factory
        // sees each return type before the RxJava one.
        WrappedService service = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ResponseUnwrapAdapterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(WrappedService.class);

        // The wrapper's code is 200, so only its data list comes out.
        assertEquals(Arrays.asList("a", "b"), service.ok().toBlocking().single());
        try {
            // Code 1001 is not ok, so toBlocking rethrows the BusinessException raised from the
            // wrapper's code and message.
            service.fail().toBlocking().single();
            fail("a not-ok wrapper must fail");
        } catch (BusinessException e) {
            assertEquals(1001, e.getCode());
            assertEquals("余额不足", e.getMessage());
        }
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        // The body is encoded first, so the Content-Length is its UTF-8 byte count. That count is
        // larger than the character count for the Chinese text.
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps what reached onSuccess, onFailure or onException, and the thread it came on. */
    private static class Recorder<T> extends ResponseProcessor<T> {
        /**
         * Set on whichever thread runs a callback and read in the await loop, hence volatile. null
         * means nothing has arrived yet.
         */
        private volatile Object result;
        private volatile Thread thread;

        Recorder() {
            super(null);
        }

        @Override
        public void onSuccess(T t) {
            record(t);
        }

        @Override
        public boolean onFailure(BusinessException e) {
            record(e);
            return false;
        }

        @Override
        public boolean onException(IOException e) {
            record(e);
            return false;
        }

        private void record(Object value) {
            thread = Thread.currentThread();
            result = value;
        }

        /** Runs the main looper until a callback fired, for at most ten seconds. */
        Object await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (result == null && System.currentTimeMillis() < end) {
                // Runs the tasks queued on the main looper, which is where callbacks are expected
                // to be delivered. The sleep between passes gives the network threads time to
                // work.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no callback within ten seconds", result);
            return result;
        }
    }
}
