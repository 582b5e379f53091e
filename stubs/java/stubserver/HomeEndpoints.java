package stubserver;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Map;

/**
 * Main-screen path of the stand-in server (part of stubserver, the stand-in for the company's
 * server): the work-order counts (api/customer/workorder/count, api/homeword), the engineer's
 * profile (api/customer/details), the position report (api/customer/position) and the newest app
 * version with its package file (api/version, api/version/apk).
 */
final class HomeEndpoints {

    private HomeEndpoints() {
    }

    static void register(StubServer server) {
        // GET accessKey, username -> {success, total, daycount, weekcount, monthcount}: the user's
        // orders, all and those created in the last 1, 7 and 30 days
        server.on("api/customer/workorder/count", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) throws ParseException {
                String username = request.param("username", "");
                if (store.account(username) == null) {
                    return Json.fail("用户不存在");
                }
                int total = 0, day = 0, week = 0, month = 0;
                for (Store.WorkOrder order : store.workOrders) {
                    if (order.username.equals(username)) {
                        total++;
                        day += StatisticsEndpoints.within(order, 1) ? 1 : 0;
                        week += StatisticsEndpoints.within(order, 7) ? 1 : 0;
                        month += StatisticsEndpoints.within(order, 30) ? 1 : 0;
                    }
                }
                Map<String, Object> reply = Json.ok();
                reply.put("total", total);
                reply.put("daycount", day);
                reply.put("weekcount", week);
                reply.put("monthcount", month);
                return reply;
            }
        });
        // POST accessKey, username, password (MD5) -> {success, total, complete, serving, accepted, notaccepted}:
        // the user's orders counted by state (4/3/2/1)
        server.on("api/homeword", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) throws ParseException {
                String username = request.param("username", "");
                if (store.login(username, request.param("password")) == null) {
                    return Json.fail("用户名或密码错误");
                }
                int total = 0;
                for (Store.WorkOrder order : store.workOrders) {
                    total += order.username.equals(username) ? 1 : 0;
                }
                Map<String, Object> reply = StatisticsEndpoints.countsByState(store, username, null);
                reply.put("total", total);
                return reply;
            }
        });
        // GET accessKey, username, password (MD5) -> {success, customer{name, sex, imageName, province, ...}}
        server.on("api/customer/details", LoginEndpoints.CUSTOMER);
        // POST accessKey, username, longitude, latitude -> {success}: kept as the user's position
        server.on("api/customer/position", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.Account account = store.account(request.param("username", ""));
                if (account == null) {
                    return Json.fail("用户不存在");
                }
                account.longitude = request.param("longitude");
                account.latitude = request.param("latitude");
                return Json.ok();
            }
        });
        // GET -> {success, versionCode, versionName}
        server.onOpen("api/version", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Map<String, Object> reply = Json.ok();
                reply.put("versionCode", store.version.versionCode);
                reply.put("versionName", store.version.versionName);
                return reply;
            }
        });
        // GET -> the newest version's package file
        server.onOpen("api/version/apk", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                return store.version.apk.getBytes(StandardCharsets.UTF_8);
            }
        });
    }
}
