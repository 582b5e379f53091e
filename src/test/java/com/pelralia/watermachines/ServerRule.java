package com.pelralia.watermachines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.pelralia.watermachines.config.Config;
import com.pelralia.watermachines.utils.ConfigUtil;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import stubserver.Request;
import stubserver.Store;
import stubserver.StubServer;

/**
 * Test support: the stand-in server (stubserver) in the test's JVM, started once on a free port;
 * "watermachines.server" is set to it before config.Config is first loaded, and the store goes
 * back to the seed before each test; after it, the requests it left running are let come back.
 * Use: {@code @Rule public ServerRule server = new ServerRule();} in a test class, then
 * server.store() to set up or check the server's data, server.answerEmpty(path) to have a route
 * answer an empty body in this test only, and ServerRule.await(check) to run the main looper until
 * the app's background requests have come back.
 * A test class that reaches the app's network code without this rule loads Config with the
 * default address; before() then fails with a message saying so.
 */
public class ServerRule extends ExternalResource {

    /** What await() waits for. */
    public interface Check {
        boolean done();
    }

    private static final StubServer SERVER = startOnce();

    /** The routes answerEmpty() replaced in this test, with their own handlers. */
    private final Map<String, StubServer.Handler> replaced = new HashMap<String, StubServer.Handler>();

    private static StubServer startOnce() {
        final StubServer server = new StubServer().start(0);
        System.setProperty("watermachines.server", server.base());
        Runtime.getRuntime().addShutdownHook(new Thread() {
            @Override
            public void run() {
                server.stop();
            }
        });
        return server;
    }

    @Override
    protected void before() {
        assertEquals("config.Config was loaded before ServerRule set the server address",
                SERVER.base(), Config.BASE);
        SERVER.reset();
        // a new install: ConfigUtil keeps the first test's SharedPreferences for the whole JVM
        ConfigUtil.getPrefs(RuntimeEnvironment.getApplication()).edit().clear().commit();
        // and FileProvider's path cache would keep the first test's folders
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** So that no answer to this test's requests lands in the next test. */
    @Override
    protected void after() {
        settle();
        Map<String, StubServer.Handler> routes = routes();
        for (Map.Entry<String, StubServer.Handler> route : replaced.entrySet()) {
            routes.put(route.getKey(), route.getValue());
        }
    }

    /**
     * The route (an exact path, e.g. "api/login") answers 200 with an empty body until this test
     * ends; the server is shared by the whole run, so after() gives the route its handler back.
     */
    public void answerEmpty(String path) {
        Map<String, StubServer.Handler> routes = routes();
        if (!routes.containsKey(path)) {
            throw new IllegalArgumentException("the server has no route " + path);
        }
        if (!replaced.containsKey(path)) {
            replaced.put(path, routes.get(path));
        }
        routes.put(path, new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                return "";
            }
        });
    }

    /** The server's route table (StubServer.on() keeps no way back to a replaced handler). */
    @SuppressWarnings("unchecked")
    private static Map<String, StubServer.Handler> routes() {
        try {
            Field routes = StubServer.class.getDeclaredField("routes");
            routes.setAccessible(true);
            return (Map<String, StubServer.Handler>) routes.get(SERVER);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until no request is in flight (a stand-in server connection or an OkHttp
     * call) and none has started for 200 ms; at most 10 s.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 200 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("stubserver-relay") || thread.getName().startsWith("OkHttp http")) {
                    quiet = System.currentTimeMillis();
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public StubServer server() {
        return SERVER;
    }

    public Store store() {
        return SERVER.store();
    }

    /** Runs the main looper until check is done (requests run on other threads); fails after 10 s. */
    public static void await(Check check) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.done()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for the app's request");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
