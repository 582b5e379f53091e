package stubserver;

import java.util.Map;

/**
 * The work-order detail of the stand-in server (part of stubserver, the stand-in for the
 * company's server) and the lists a work order picks from, for WorkOrderListActivity and
 * WordDetailActivity: api/workorder/detail (an engineer's own order by record id),
 * api/cost/list (charge types) and api/workorder/reason/list (discontinue and charge-back
 * reasons). Accept and refuse are WorkOrderEndpoints', the lists StatisticsEndpoints'.
 */
final class OrderDetailEndpoints {

    private OrderDetailEndpoints() {
    }

    static void register(StubServer server) {
        // GET accessKey, username, password (MD5), id -> {success, workorder{...}}
        server.on("api/workorder/detail", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.WorkOrder order = WorkOrderEndpoints.own(request, store);
                if (order == null) {
                    return Json.fail("工单不存在");
                }
                Map<String, Object> reply = Json.ok();
                reply.put("workorder", order);
                return reply;
            }
        });
        // GET accessKey -> {success, list[]{id, name, price, costType, openaccount}}
        server.on("api/cost/list", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Map<String, Object> reply = Json.ok();
                reply.put("list", store.costs);
                return reply;
            }
        });
        // GET accessKey -> {success, list[]{type, reasonNum, reason}}
        server.on("api/workorder/reason/list", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Map<String, Object> reply = Json.ok();
                reply.put("list", store.reasons);
                return reply;
            }
        });
    }
}
