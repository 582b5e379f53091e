package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Work-order figures of the stand-in server (part of stubserver, the stand-in for the company's
 * server): api/customer/workorder/income (an engineer's orders of a period counted by state) and
 * api/workorder/list (an engineer's orders by state; with history=1, those of a period).
 * A period is the last day, week (7 days), month (30), quarter (91) or year (365) before now,
 * by the order's createTime.
 */
final class StatisticsEndpoints {

    private static final Map<String, Integer> PERIOD_DAYS = new HashMap<String, Integer>();

    static {
        PERIOD_DAYS.put("day", 1);
        PERIOD_DAYS.put("week", 7);
        PERIOD_DAYS.put("month", 30);
        PERIOD_DAYS.put("quarter", 91);
        PERIOD_DAYS.put("year", 365);
    }

    private StatisticsEndpoints() {
    }

    static void register(StubServer server) {
        // GET accessKey, username, time=day|month|year -> {success, complete, serving, accepted, notaccepted}
        server.on("api/customer/workorder/income", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) throws ParseException {
                String username = request.param("username", "");
                if (store.account(username) == null) {
                    return Json.fail("用户不存在");
                }
                Integer days = PERIOD_DAYS.get(request.param("time", ""));
                if (days == null) {
                    return Json.fail("时间参数错误");
                }
                return countsByState(store, username, days);
            }
        });
        // GET accessKey, username, password (MD5), state (0 = all), [history=1, time=week|month|quarter|year],
        // [paystate=0..3 (in service), type=1 normal|2 abnormal (complete: completeType)] -> {success, list[]}
        server.on("api/workorder/list", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) throws ParseException {
                String username = request.param("username", "");
                if (store.login(username, request.param("password")) == null) {
                    return Json.fail("用户名或密码错误");
                }
                int state = request.intParam("state", 0);
                Integer days = null;
                if ("1".equals(request.param("history"))) {
                    days = PERIOD_DAYS.get(request.param("time", ""));
                    if (days == null) {
                        return Json.fail("时间参数错误");
                    }
                }
                String paystate = request.param("paystate");
                String type = request.param("type");
                List<Store.WorkOrder> list = new ArrayList<Store.WorkOrder>();
                for (Store.WorkOrder order : store.workOrders) {
                    if (order.username.equals(username) && (state == 0 || order.state == state)
                            && (days == null || within(order, days))
                            && (paystate == null || paystate.equals(String.valueOf(order.paystate)))
                            && (type == null || type.equals(String.valueOf(order.completeType)))) {
                        list.add(order);
                    }
                }
                Map<String, Object> reply = Json.ok();
                reply.put("list", list);
                return reply;
            }
        });
    }

    /** {success, complete, serving, accepted, notaccepted}: the user's orders (of the last days; all when null) by state 4/3/2/1. */
    static Map<String, Object> countsByState(Store store, String username, Integer days) throws ParseException {
        int[] counts = new int[5];
        for (Store.WorkOrder order : store.workOrders) {
            if (order.username.equals(username) && (days == null || within(order, days))
                    && order.state >= 1 && order.state <= 4) {
                counts[order.state]++;
            }
        }
        Map<String, Object> reply = Json.ok();
        reply.put("complete", counts[4]);
        reply.put("serving", counts[3]);
        reply.put("accepted", counts[2]);
        reply.put("notaccepted", counts[1]);
        return reply;
    }

    static boolean within(Store.WorkOrder order, int days) throws ParseException {
        long created = new SimpleDateFormat(Store.TIME_FORMAT, Locale.US).parse(order.createTime).getTime();
        return created > System.currentTimeMillis() - days * Store.DAY;
    }
}
