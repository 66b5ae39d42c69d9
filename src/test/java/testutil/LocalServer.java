package testutil;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An HTTP server on 127.0.0.1 that records each request. https URLs of any host are routed to the
 * newest one (URL.setURLStreamHandlerFactory, set once per JVM), so fixed hosts in the code stay.
 */
public final class LocalServer implements AutoCloseable {
    /**
     * Holds the newest server's port; the https handler reads it at each connection, so a later
     * server takes over routing from an earlier one.
     */
    private static final String PORT = "testutil.https.port";

    /**
     * One recorded request; query is the raw, still percent-encoded string, and range is null when
     * no Range header was sent.
     */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final String range;

        Request(HttpExchange exchange, String body) {
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = exchange.getRequestURI().getRawQuery();
            this.body = body;
            this.range = exchange.getRequestHeaders().getFirst("Range");
        }
    }

    private final HttpServer server;
    /**
     * Filled by the server's handler threads and drained by the test thread; the blocking queue
     * lets next() wait for reports sent asynchronously.
     */
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    /** Answers by path: status (below 0: none), body and response headers (name, value, ...). */
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();

    public LocalServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty(PORT, String.valueOf(server.getAddress().getPort()));
        routeHttps();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Replaces any earlier answer for the same path; headers come as name, value pairs, and a
     * trailing unpaired name is ignored.
     */
    public void answer(String path, int status, byte[] body, String... headers) {
        answers.put(path, new Object[] {status, body, headers});
    }

    public void answer(String path, int status, String body) {
        answer(path, status, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The next request, waiting up to five seconds; null if none came. */
    public Request next() throws InterruptedException {
        return requests.poll(5, TimeUnit.SECONDS);
    }

    /** The next request if one comes within the given time. */
    public Request next(long millis) throws InterruptedException {
        return requests.poll(millis, TimeUnit.MILLISECONDS);
    }

    private void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            // The body is read in full before queueing, so a Request is complete when next() hands
            // it out.
            in.transferTo(body);
        }
        requests.add(new Request(exchange, body.toString(StandardCharsets.UTF_8)));
        // Only the path selects the answer; the query plays no part.
        Object[] answer = answers.getOrDefault(exchange.getRequestURI().getPath(),
                new Object[] {200, new byte[0], new String[0]});
        if ((Integer) answer[0] < 0) {
            // No answer: the connection closes without a response.
            exchange.close();
            return;
        }
        String[] headers = (String[]) answer[2];
        for (int i = 0; i + 1 < headers.length; i += 2) {
            exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
        }
        byte[] bytes = (byte[]) answer[1];
        // An empty body is sent with length -1, which HttpExchange treats as no response body;
        // otherwise the exact byte count is declared.
        exchange.sendResponseHeaders((Integer) answer[0], bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /**
     * URL.setURLStreamHandlerFactory throws an Error if called a second time in a JVM, so a system
     * property marks it done and synchronized keeps two servers from passing the check together.
     */
    private static synchronized void routeHttps() {
        if (System.getProperty(PORT + ".routed") != null) {
            return;
        }
        // Returning null for other protocols leaves the default handlers for http and the rest in
        // place.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // getFile keeps path and query, so an https request to any host reaches the local
                // server with both intact; the port is read at each connection, not when the
                // factory was set.
                return new URL("http", "127.0.0.1", Integer.parseInt(System.getProperty(PORT)), url.getFile()).openConnection();
            }
        });
        System.setProperty(PORT + ".routed", "true");
    }
}
