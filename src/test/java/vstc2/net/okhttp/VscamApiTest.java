package vstc2.net.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class VscamApiTest {

    private HttpServer server;
    private String base;
    private volatile String received;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/device/v2/show", exchange -> {
            received = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] body = "{\"list\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.createContext("/login/auto", exchange -> {
            byte[] body = "{\"client_name\":\"x\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(401, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the main looper until the callback has been called. */
    private static class Result implements ApiCallBack {
        Integer code;
        String body;
        String failure;
        Thread thread;

        @Override
        public void onFailure(String msg) {
            failure = msg;
            thread = Thread.currentThread();
        }

        @Override
        public void onResponse(int code, String json) {
            this.code = code;
            body = json;
            thread = Thread.currentThread();
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (thread == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no callback", thread);
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
    }

    @Test
    public void answersReachTheCallbackOnTheMainThread() throws Exception {
        Result ok = new Result();
        VscamApi.L().runPost(base + "/device/v2/show", ParamsForm.getDeviceListsParams("key", "u1"), ok);
        ok.await();
        assertEquals(Integer.valueOf(200), ok.code);
        assertEquals("{\"list\":[]}", ok.body);
        JSONObject sent = new JSONObject(received);
        assertEquals("key", sent.getString("authkey"));
        assertEquals("u1", sent.getString("userid"));

        Result refused = new Result();
        VscamApi.L().runPost(base + "/login/auto", ParamsForm.getAutoLoginParams("u1", "id", "t", "en"), refused);
        refused.await();
        assertEquals(Integer.valueOf(401), refused.code);
        assertEquals("x", new JSONObject(refused.body).getString("client_name"));
    }

    @Test
    public void unreachableServerReportsFailureOnTheMainThread() throws Exception {
        server.stop(0);
        Result down = new Result();
        VscamApi.L().runGet(base + "/app/update", down);
        down.await();
        assertTrue(down.code == null);
        assertNotNull(down.failure);
    }

    @Test
    public void connectionCutWhileTheAnswerIsReadReportsFailure() throws Exception {
        server.createContext("/device/v2/cut", exchange -> {
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write("{\"list\"".getBytes(StandardCharsets.UTF_8));
            exchange.getResponseBody().flush();
            exchange.close();
        });
        Result cut = new Result();
        VscamApi.L().runPost(base + "/device/v2/cut", ParamsForm.getDeviceListsParams("key", "u1"), cut);
        cut.await();
        assertTrue(cut.code == null);
        assertNotNull(cut.failure);
    }
}
