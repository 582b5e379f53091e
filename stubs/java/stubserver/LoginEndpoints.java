package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Log-in path of the stand-in server (part of stubserver, the stand-in for the company's server):
 * api/config (the region list, api.ApiConfig.configUrl), api/login (username + MD5 password,
 * api.ApiConfig.loginUrl) and api/operation (the operation-platform address by type).
 */
final class LoginEndpoints {

    private LoginEndpoints() {
    }

    /** username + MD5 password -> {success, customer{...}}: the account without its password (also api/customer/details). */
    static final StubServer.Handler CUSTOMER = new StubServer.Handler() {
        @Override
        public Object handle(Request request, Store store) {
            Store.Account account = store.login(request.param("username"), request.param("password"));
            if (account == null) {
                return Json.fail("用户名或密码错误");
            }
            JsonObject customer = new Gson().toJsonTree(account).getAsJsonObject();
            customer.remove("password");
            Map<String, Object> reply = Json.ok();
            reply.put("customer", customer);
            return reply;
        }
    };

    static void register(StubServer server) {
        // GET accessKey -> {success, list[]{aId, pId, name}}
        server.on("api/config", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Map<String, Object> reply = Json.ok();
                reply.put("list", store.regions);
                return reply;
            }
        });
        // POST accessKey, username, password (MD5), appType -> {success, customer{province, city, region, ...}}
        server.on("api/login", CUSTOMER);
        // GET accessKey, type -> {success, url}
        server.on("api/operation", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                String url = store.operationUrls.get(request.param("type", ""));
                if (url == null) {
                    return Json.fail("没有该类型的地址");
                }
                Map<String, Object> reply = Json.ok();
                reply.put("url", url.startsWith("http") ? url : request.base() + url);
                return reply;
            }
        });
    }
}
