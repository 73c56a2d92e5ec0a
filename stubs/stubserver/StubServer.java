/*
 * Stand-in for the vendor's cloud servers and their MQTT broker. The app calls fixed addresses on
 * the vendor's hosts (https://api.*.example/..., http://api.vendor.example/2/..., the payment and
 * page hosts); stubs/hosts maps every one of them to 127.0.0.1 (-Djdk.net.hosts.file=stubs/hosts),
 * where this server answers on port 80 (http) and 443 (https, certificate in stubs/stub.p12,
 * trusted with -Djavax.net.ssl.trustStore=stubs/stub.p12). VendorCloud holds the state and the
 * answers; this class only runs the sockets and the moquette broker (127.0.0.1:1883).
 *
 * Started in-process by a test or the start runner: StubServer.start() (idempotent), stop().
 * Each Robolectric sandbox loads its own copy of these classes; start() from another sandbox
 * stops the copy that holds the ports (found through the JVM's MBean server) and serves its own.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.InterceptHandler;

public final class StubServer {
    public static final String HOST = "127.0.0.1";
    public static final int HTTP_PORT = 80;
    public static final int HTTPS_PORT = 443;
    public static final int MQTT_PORT = 1883;
    static final String KEYSTORE = "stubs/stub.p12";
    static final String KEYSTORE_PASSWORD = "stubpass";
    /** Registered while a copy of this class holds the ports, so that another copy can stop it. */
    private static final String CONTROL = "stubserver:type=Control";

    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService pool;
    static Server broker;

    private StubServer() {
    }

    public interface ControlMBean {
        void stop();
    }

    public static class Control implements ControlMBean {
        @Override
        public void stop() {
            StubServer.stop();
        }
    }

    /** Starts the servers; while they run, later calls do nothing. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
            ObjectName control = new ObjectName(CONTROL);
            if (mbs.isRegistered(control)) {
                mbs.invoke(control, "stop", null, null);
            }
            pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 50);
            https = HttpsServer.create(new InetSocketAddress(HOST, HTTPS_PORT), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            for (HttpServer s : new HttpServer[]{http, https}) {
                s.createContext("/", StubServer::serve);
                s.setExecutor(pool);
                s.start();
            }
            startBroker();
            mbs.registerMBean(new Control(), control);
        } catch (Exception e) {
            stop();
            // e.g. another test run on this machine holds the ports; runs can be kept apart with
            // unshare -n sh -c 'ip link set lo up; mvn -B -o test'
            throw new IllegalStateException("stand-in server did not start on " + HOST + " ports "
                    + HTTP_PORT + ", " + HTTPS_PORT + ", " + MQTT_PORT, e);
        }
    }

    public static synchronized void stop() {
        if (pool == null) {
            return;
        }
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        if (broker != null) broker.stopServer();
        if (pool != null) pool.shutdownNow();
        http = null;
        https = null;
        broker = null;
        pool = null;
        VendorCloud.reset();
        try {
            ManagementFactory.getPlatformMBeanServer().unregisterMBean(new ObjectName(CONTROL));
        } catch (Exception notRegistered) {
            // this copy held no ports
        }
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void startBroker() throws Exception {
        Properties p = new Properties();
        p.setProperty("host", HOST);
        p.setProperty("port", String.valueOf(MQTT_PORT));
        p.setProperty("websocket_port", "disabled");
        p.setProperty("allow_anonymous", "false");
        p.setProperty("persistence_enabled", "false");
        p.setProperty("telemetry_enabled", "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(p), new ArrayList<InterceptHandler>(), null,
                VendorCloud::mqttLoginValid, null);
    }

    private static void serve(HttpExchange ex) {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                in.transferTo(buf);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            VendorCloud.Reply r = VendorCloud.handle(ex.getRequestMethod(), host == null ? "" : host,
                    ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(), buf.toByteArray(),
                    ex.getRemoteAddress().getAddress().getHostAddress());
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(r.body);
            }
        } catch (Exception e) {
            try {
                byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(500, msg.length);
                ex.getResponseBody().write(msg);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }
}
