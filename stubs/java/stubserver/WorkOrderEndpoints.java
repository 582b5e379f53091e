package stubserver;

/**
 * Work-order actions of the stand-in server (part of stubserver, the stand-in for the company's
 * server), for the service list's tabs (the lists themselves are api/workorder/list in
 * StatisticsEndpoints): accept (state 1 -> 2), refuse (back to dispatch), SN (2 -> 3),
 * score (3 -> 4, completes the service), the customer's profile, SIM activation, picture upload
 * and the uploaded pictures (UploadedFile/name).
 */
final class WorkOrderEndpoints {

    private WorkOrderEndpoints() {
    }

    /** The engineer's order by record id when the login holds, else null. */
    static Store.WorkOrder own(Request request, Store store) {
        String username = request.param("username", "");
        if (store.login(username, request.param("password")) == null) {
            return null;
        }
        Store.WorkOrder order = byId(store, request.param("id"));
        return order != null && username.equals(order.username) ? order : null;
    }

    private static Store.WorkOrder byId(Store store, String id) {
        for (Store.WorkOrder order : store.workOrders) {
            if (order.id.equals(id)) {
                return order;
            }
        }
        return null;
    }

    static void register(StubServer server) {
        // POST accessKey, username, password, id -> {success}
        server.on("api/workorder/accept", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.WorkOrder order = own(request, store);
                if (order == null || order.state != 1) {
                    return Json.fail("工单不存在或已处理");
                }
                order.state = 2;
                return Json.ok();
            }
        });
        // POST accessKey, username, password, reason, id -> {success}
        server.on("api/workorder/refuse", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.WorkOrder order = own(request, store);
                String reason = request.param("reason", "").trim();
                if (order == null || order.state != 1 || reason.isEmpty()) {
                    return Json.fail("工单不存在或缺少拒绝理由");
                }
                order.reason = reason;
                order.username = "";
                return Json.ok();
            }
        });
        // POST accessKey, username, password, sncode, id -> {success, errorMsg}
        server.on("api/workorder/sn", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.WorkOrder order = own(request, store);
                if (order == null || order.state != 2) {
                    return Json.fail("工单不存在或未受理");
                }
                order.sncode = request.param("sncode");
                order.state = 3;
                return Json.ok();
            }
        });
        // POST accessKey, username, password, score (rating x 10), content, id -> {success}
        server.on("api/workorder/score", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.WorkOrder order = own(request, store);
                if (order == null || order.state != 3) {
                    return Json.fail("工单不存在或不在处理中");
                }
                order.score = request.intParam("score", 0);
                order.content = request.param("content");
                order.state = 4;
                return Json.ok();
            }
        });
        // POST accessKey, id, count, degree, company, legal, industry, dimensions, image, hobby,
        // childAge, childSex, haveChild, haveOld, marry, studyAbroad -> {success, errorMsg}
        server.on("api/workorder/customer/edituser", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.WorkOrder order = byId(store, request.param("id"));
                if (order == null) {
                    return Json.fail("工单不存在");
                }
                order.usercount = request.intParam("count", 0);
                order.childAge = request.intParam("childAge", 0);
                order.degree = request.param("degree");
                order.company = request.param("company");
                order.legal = request.param("legal");
                order.industry = request.param("industry");
                order.dimensions = request.param("dimensions");
                order.image = request.param("image");
                order.hobby = request.param("hobby");
                order.childSex = request.param("childSex");
                order.haveChild = "true".equals(request.param("haveChild"));
                order.haveOld = "true".equals(request.param("haveOld"));
                order.marry = "true".equals(request.param("marry"));
                order.studyAbroad = "true".equals(request.param("studyAbroad"));
                return Json.ok();
            }
        });
        // POST accessKey, workorderId, sim -> {success, errorMsg}
        server.on("api/workorder/activeSim", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                String sim = request.param("sim", "");
                for (Store.WorkOrder order : store.workOrders) {
                    if (order.workorderId.equals(request.param("workorderId")) && order.state == 3) {
                        if (sim.length() != 20) {
                            return Json.fail("SIM卡号长度错误");
                        }
                        order.sim = sim;
                        return Json.ok();
                    }
                }
                return Json.fail("工单不存在或不在处理中");
            }
        });
        // multipart accessKey, imageName, file -> {success}
        server.on("image/upload", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Request.Upload file = request.file("file");
                String name = request.param("imageName", "");
                if (file == null || name.isEmpty()) {
                    return Json.fail("没有图片");
                }
                store.uploads.put(name, file.bytes);
                return Json.ok();
            }
        });
        // GET UploadedFile/<name> -> the picture's bytes
        server.onOpen("UploadedFile/*", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                return store.uploads.get(request.path.substring("UploadedFile/".length()));
            }
        });
    }
}
