package stubserver;

import com.pelralia.watermachines.config.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The water-device work orders of the stand-in server (part of stubserver, the stand-in for the
 * company's server), for WaterPurifierWorkOrdersActivity, its three pages and WorkOrderDetailActivity:
 * webapi/getToken (a token for an account: username as userId, MD5 password) and the
 * webapi/engineer/waterdevice/workorder/... calls, which answer code Config.CODE_TOKEN_INVALID to a
 * token they don't know: list (the token's orders by state, order type, completeType), handing/list
 * (orders in hand of engineerId, by detailStatus), accept, refuse and detail/code; also
 * api/workorder/deviceModel. Data: Store.waterOrders, deviceModels, tokens (charge types are
 * OrderDetailEndpoints' api/cost/list). Replies have the app's {success, code, msg, data} shape;
 * other webapi endpoints can use {@link TokenHandler} and {@link #reply}.
 */
final class WebApiEndpoints {

    static final String ORDERS = "webapi/engineer/waterdevice/workorder/";

    /** The in-hand list's detailStatus codes and the steps (Config.STEP_*) they stand for. */
    private static final Map<String, String> DETAIL_STEPS = new HashMap<String, String>();

    static {
        String[] codes = {"005", "006", "000", "001", "002", "007", "008", "010", "012"};
        for (int i = 0; i < codes.length; i++) {
            DETAIL_STEPS.put(codes[i], String.valueOf(i + 1));
        }
    }

    private WebApiEndpoints() {
    }

    /** A webapi call: the token is checked first and its user handed on. */
    abstract static class TokenHandler implements StubServer.Handler {
        @Override
        public Object handle(Request request, Store store) throws Exception {
            String user = store.tokens.get(request.param("token", ""));
            if (user == null) {
                return reply(false, Config.CODE_TOKEN_INVALID, "token无效，请重新获取");
            }
            return handle(request, store, user);
        }

        abstract Object handle(Request request, Store store, String user) throws Exception;
    }

    static Map<String, Object> reply(boolean success, String code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("success", success);
        reply.put("code", code);
        reply.put("msg", msg);
        return reply;
    }

    /** The user's order with this code in the given state, or null. */
    static Store.WaterOrder order(Store store, String code, String user, int state) {
        Store.WaterOrder order = store.waterOrder(code == null ? "" : code);
        return order != null && user.equals(order.engineer) && order.state == state ? order : null;
    }

    static void register(StubServer server) {
        // POST userId (username), password (MD5), loginType, appType, appUUId -> {success, data{token}}
        server.onOpen("webapi/getToken", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.Account account = store.login(request.param("userId", ""), request.param("password"));
                if (account == null || !Config.TOKEN_APP_KEY.equals(request.param("loginType"))) {
                    return reply(false, "1", "用户名或密码错误");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                store.tokens.put(token, account.username);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("token", token);
                Map<String, Object> reply = reply(true, "0", "");
                reply.put("data", data);
                return reply;
            }
        });
        // GET orderType ("" all), state, page, pageSize, [completeType], token -> {success, data[]}
        server.onOpen(ORDERS + "list", new TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                int state = request.intParam("state", 0);
                String completeType = request.param("completeType");
                List<Store.WaterOrder> found = new ArrayList<Store.WaterOrder>();
                for (Store.WaterOrder order : store.waterOrders) {
                    if (user.equals(order.engineer) && order.state == state && typeMatches(request, order)
                            && (completeType == null || completeType.equals(order.completeType))) {
                        found.add(order);
                    }
                }
                return page(request, found);
            }
        });
        // GET engineerId, orderType, [detailStatus], page, pageSize, token -> {success, data[]}: in hand
        server.onOpen(ORDERS + "handing/list", new TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                String engineerId = request.param("engineerId", "");
                String step = DETAIL_STEPS.get(request.param("detailStatus", ""));
                List<Store.WaterOrder> found = new ArrayList<Store.WaterOrder>();
                for (Store.WaterOrder order : store.waterOrders) {
                    if (user.equals(engineerId) && engineerId.equals(order.engineer) && order.state == 2
                            && typeMatches(request, order) && (step == null || step.equals(order.step))) {
                        found.add(order);
                    }
                }
                return page(request, found);
            }
        });
        // POST code, token -> {success, step}: the order goes in hand, to be booked first
        server.onOpen(ORDERS + "accept", new TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                Store.WaterOrder order = order(store, request.param("code"), user, 1);
                if (order == null) {
                    return reply(false, "1", "工单不存在或已接单");
                }
                order.state = 2;
                order.step = Config.STEP_SUBSCRIBE;
                Map<String, Object> reply = reply(true, "0", "");
                reply.put("step", order.step);
                return reply;
            }
        });
        // POST code, reason, token -> {success}: the order goes back to dispatch with the reason
        server.onOpen(ORDERS + "refuse", new TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                String reason = request.param("reason", "").trim();
                if (reason.length() == 0) {
                    return reply(false, "1", "请输入拒绝原因");
                }
                Store.WaterOrder order = order(store, request.param("code"), user, 1);
                if (order == null) {
                    return reply(false, "1", "工单不存在或已接单");
                }
                order.engineer = "";
                order.refuseReason = reason;
                return reply(true, "0", "");
            }
        });
        // GET code, token -> {success, data}
        server.onOpen(ORDERS + "detail/code", new TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                Store.WaterOrder order = store.waterOrder(request.param("code", ""));
                if (order == null || !user.equals(order.engineer)) {
                    return reply(false, "1", "工单不存在");
                }
                Map<String, Object> reply = reply(true, "0", "");
                reply.put("data", order);
                return reply;
            }
        });
        // GET accessKey -> {success, list[]{id, name, type}}
        server.on("api/workorder/deviceModel", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Map<String, Object> reply = Json.ok();
                reply.put("list", store.deviceModels);
                return reply;
            }
        });
    }

    private static boolean typeMatches(Request request, Store.WaterOrder order) {
        String type = request.param("orderType", "");
        return type.length() == 0 || type.equals(order.orderType);
    }

    /** One page (page from 1, pageSize rows) of the orders found. */
    private static Map<String, Object> page(Request request, List<Store.WaterOrder> found) {
        int size = Math.max(1, request.intParam("pageSize", 20));
        int from = Math.min(found.size(), (Math.max(1, request.intParam("page", 1)) - 1) * size);
        Map<String, Object> reply = reply(true, "0", "");
        reply.put("data", found.subList(from, Math.min(found.size(), from + size)));
        return reply;
    }
}
