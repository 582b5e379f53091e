package stubserver;

import com.google.gson.Gson;
import com.pelralia.watermachines.config.Config;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the company's server (which can't be had here): answers the app's own URL paths,
 * in the JSON shapes the app reads, from the data in {@link Store} (seeded from seed.json).
 *
 * Use: new StubServer().start(0) (0 = a free port); port(); reset() (store back to the seed);
 * stop(). The app finds it through the system property "watermachines.server"
 * (http://127.0.0.1:PORT/), read once by config.Config.
 *
 * Endpoints: one XxxEndpoints class per area with a static register(StubServer) that calls
 * on(path, handler) (the access key is checked first) or onOpen(path, handler) (no check);
 * a path ending in "*" matches every path with that start. Each class gets one line in
 * {@link #registerAll()}. A handler returns what the app reads: a Map/bean (sent as JSON, see
 * {@link Json}), a String (sent as text) or a byte[] (sent as a file, typed by the path's
 * extension); null answers 404.
 */
public class StubServer {

    /** Answers one request; the store is the current one (reset() replaces it). */
    public interface Handler {
        Object handle(Request request, Store store) throws Exception;
    }

    private static final Gson GSON = new Gson();

    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, Boolean> keyChecked = new HashMap<String, Boolean>();
    private final List<String> prefixes = new ArrayList<String>();
    private HttpServer http;
    private SlashFront front;
    private volatile Store store = Store.seed();

    public StubServer() {
        registerAll();
    }

    /** The registry: one line per endpoint class. */
    private void registerAll() {
        LoginEndpoints.register(this);
        AccountEndpoints.register(this);
        NewsEndpoints.register(this);
        StatisticsEndpoints.register(this);
        StationEndpoints.register(this);
        WebApiEndpoints.register(this);
        PayStockEndpoints.register(this);
        FieldJobEndpoints.register(this);
        WorkOrderEndpoints.register(this);
        OrderDetailEndpoints.register(this);
        HomeEndpoints.register(this);
    }

    /** A route whose requests must carry accessKey=Config.ACCESS_KEY. */
    public void on(String path, Handler handler) {
        add(path, handler, true);
    }

    /** A route without the access-key check (token calls, files, ...). */
    public void onOpen(String path, Handler handler) {
        add(path, handler, false);
    }

    private void add(String path, Handler handler, boolean checkKey) {
        routes.put(path, handler);
        keyChecked.put(path, checkKey);
        if (path.endsWith("*")) {
            prefixes.add(path);
        }
    }

    public synchronized StubServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            front = new SlashFront(port, http.getAddress().getPort());
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            front.close();
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return front.port();
    }

    /** The base address the app is given: http://127.0.0.1:PORT/ */
    public String base() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Puts the store back to the seed. */
    public void reset() {
        store = Store.seed();
    }

    public Store store() {
        return store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        try {
            Request request = new Request(exchange);
            String route = find(request.path);
            Object answer = null;
            if (route != null) {
                if (keyChecked.get(route) && !Config.ACCESS_KEY.equals(request.param("accessKey"))) {
                    answer = Json.fail("accessKey错误");
                } else {
                    synchronized (this) {
                        answer = routes.get(route).handle(request, store);
                    }
                }
            }
            if (answer == null) {
                status = 404;
                type = "text/plain;charset=utf-8";
                body = ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof byte[]) {
                String named = URLConnection.guessContentTypeFromName(request.path);
                type = named == null ? "application/octet-stream" : named;
                body = (byte[]) answer;
            } else if (answer instanceof String) {
                type = "text/html;charset=utf-8";
                body = ((String) answer).getBytes(StandardCharsets.UTF_8);
            } else {
                body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            status = 500;
            type = "text/plain;charset=utf-8";
            body = trace.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String find(String path) {
        if (routes.containsKey(path)) {
            return path;
        }
        String best = null;
        for (String prefix : prefixes) {
            String start = prefix.substring(0, prefix.length() - 1);
            if (path.startsWith(start) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best;
    }

    /** Runs the stand-in on its own: java stubserver.StubServer [port], default 8089. */
    public static void main(String[] args) {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server at " + server.base());
    }
}
