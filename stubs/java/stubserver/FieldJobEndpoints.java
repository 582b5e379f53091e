package stubserver;

import com.pelralia.watermachines.config.Config;

import java.util.Map;

/**
 * The field jobs on an order in hand (part of stubserver, the stand-in for the company's server),
 * for InHandOrdersFragment: the webapi/engineer/waterdevice/workorder/... calls appointment,
 * change/planServiceDate, startService, batchCode, sncode, simcard, backOrder, changeTypeAndModel,
 * editInformation, getUserInfo, setUserInfo, contract (+ the contract page and its signing) and
 * wechat/sign; and web/waterDevice/stock/getGoodStockUsableNum. Each job that moves the order on
 * needs the order at its step (Config.STEP_*) and sets the next; the data stay on the order
 * (Store.WaterOrder), the household info in Store.homeUsers, the stock in Store.usableStock.
 */
final class FieldJobEndpoints {

    private static final String ORDERS = WebApiEndpoints.ORDERS;

    private FieldJobEndpoints() {
    }

    /** A call on the user's order in hand (param code); step, when given, is the step it must be at. */
    abstract static class OrderHandler extends WebApiEndpoints.TokenHandler {
        private final String step;

        OrderHandler(String step) {
            this.step = step;
        }

        @Override
        Object handle(Request request, Store store, String user) {
            Store.WaterOrder order = WebApiEndpoints.order(store, request.param("code"), user, 2);
            if (order == null) {
                return WebApiEndpoints.reply(false, "1", "工单不存在");
            }
            if (step != null && !step.equals(order.step)) {
                return WebApiEndpoints.reply(false, "1", "工单当前步骤不能进行此操作");
            }
            String error = change(request, store, order);
            if (error != null) {
                return WebApiEndpoints.reply(false, "1", error);
            }
            Map<String, Object> reply = WebApiEndpoints.reply(true, "0", "");
            reply.put("step", order.step);
            reply.put("data", data(request, order));
            return reply;
        }

        /** Changes the order; an error text refuses the call. */
        abstract String change(Request request, Store store, Store.WaterOrder order);

        /** The reply's data, if any. */
        Object data(Request request, Store.WaterOrder order) {
            return null;
        }
    }

    private static boolean empty(String value) {
        return value == null || value.trim().length() == 0;
    }

    static void register(StubServer server) {
        // GET materielCode, token -> {success, data: usable count}
        server.onOpen("web/waterDevice/stock/getGoodStockUsableNum", new WebApiEndpoints.TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                Integer count = store.usableStock.get(request.param("materielCode", ""));
                Map<String, Object> reply = WebApiEndpoints.reply(true, "0", "");
                reply.put("data", count == null ? 0 : count);
                return reply;
            }
        });
        // POST code, planServiceDate, addess, token: booked, service to start
        server.onOpen(ORDERS + "appointment", new OrderHandler(Config.STEP_SUBSCRIBE) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                if (empty(request.param("planServiceDate"))) {
                    return "请选择预约时间";
                }
                order.planTime = request.param("planServiceDate");
                order.appointAddress = request.param("addess");
                order.step = Config.STEP_START_SERVER;
                return null;
            }
        });
        // POST code, planDate, token
        server.onOpen(ORDERS + "change/planServiceDate", new OrderHandler(null) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                if (empty(request.param("planDate"))) {
                    return "请选择预约时间";
                }
                order.planTime = request.param("planDate");
                return null;
            }
        });
        // POST code, ismunicipal, tds, hydraulic, otherSource, token: the order's devices leave the stock
        server.onOpen(ORDERS + "startService", new OrderHandler(Config.STEP_START_SERVER) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                if (empty(request.param("tds")) || empty(request.param("hydraulic"))) {
                    return "请填写原水TDS和水压";
                }
                Integer stock = store.usableStock.get(order.productName);
                int count = Integer.parseInt(order.count);
                if (stock == null || stock < count) {
                    return "库存不足";
                }
                store.usableStock.put(order.productName, stock - count);
                order.ismunicipal = request.param("ismunicipal");
                order.tds = request.param("tds");
                order.hydraulic = request.param("hydraulic");
                order.otherSource = request.param("otherSource", "");
                order.step = Config.STEP_PRODUCT_CODE;
                return null;
            }
        });
        // POST code, batchCode (14 letters/digits), token
        server.onOpen(ORDERS + "batchCode", new OrderHandler(Config.STEP_PRODUCT_CODE) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                String code = request.param("batchCode", "");
                if (!code.matches("[0-9A-Za-z]{14}")) {
                    return "生产批次码须为14位字母或数字";
                }
                order.batchCode = code;
                order.step = Config.STEP_SCAN_SN;
                return null;
            }
        });
        // POST code, sncode (18 letters/digits), token
        server.onOpen(ORDERS + "sncode", new OrderHandler(Config.STEP_SCAN_SN) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                String code = request.param("sncode", "");
                if (!code.matches("[0-9A-Za-z]{18}")) {
                    return "SN码须为18位字母或数字";
                }
                order.sncode = code;
                order.step = Config.STEP_SCAN_SIM;
                return null;
            }
        });
        // POST code, simcard (20 characters), token: next comes the payment
        server.onOpen(ORDERS + "simcard", new OrderHandler(Config.STEP_SCAN_SIM) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                String code = request.param("simcard", "");
                if (code.length() != 20) {
                    return "SIM卡号须为20位";
                }
                order.iccid = code;
                order.step = Config.STEP_PAY;
                return null;
            }
        });
        // POST code, reason, remark, token: the order is finished abnormally (charged back)
        server.onOpen(ORDERS + "backOrder", new OrderHandler(null) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                if (empty(request.param("reason")) || empty(request.param("remark"))) {
                    return "请填写退单原因和备注";
                }
                order.returnReason = request.param("reason");
                order.returnRemark = request.param("remark");
                order.state = 3;
                order.completeType = "1";
                return null;
            }
        });
        // POST code, productModel (a device model id), costId, costName, token
        server.onOpen(ORDERS + "changeTypeAndModel", new OrderHandler(null) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                for (Store.DeviceModel model : store.deviceModels) {
                    if (model.id.equals(request.param("productModel"))) {
                        for (Store.Cost cost : store.costs) {
                            if (cost.id.equals(request.param("costId"))) {
                                order.productId = model.id;
                                order.productScope = model.type;
                                order.productName = model.name;
                                order.costId = cost.id;
                                order.costName = request.param("costName", cost.name);
                                return null;
                            }
                        }
                    }
                }
                return "整机型号或收费类型不存在";
            }
        });
        // POST code, batchCode, type (1 codes, 2 also raw water), sncode, simcard, ismunicipal, tds,
        // hydraulic, otherSource, token: the codes (and water data) of a swapped machine; empty ones stay
        server.onOpen(ORDERS + "editInformation", new OrderHandler(null) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                if (empty(request.param("batchCode"))) {
                    return "请输入生产批次码";
                }
                order.batchCode = request.param("batchCode");
                order.sncode = empty(request.param("sncode")) ? order.sncode : request.param("sncode");
                order.iccid = empty(request.param("simcard")) ? order.iccid : request.param("simcard");
                if (request.intParam("type", 1) == 2) {
                    order.ismunicipal = request.param("ismunicipal");
                    order.tds = request.param("tds");
                    order.hydraulic = request.param("hydraulic");
                    order.otherSource = request.param("otherSource", "");
                }
                return null;
            }
        });
        // GET customerId, token -> {success, data: household info}
        server.onOpen(ORDERS + "getUserInfo", new WebApiEndpoints.TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                Store.HomeUser info = homeUser(store, request.param("customerId", ""));
                if (info == null) {
                    return WebApiEndpoints.reply(false, "1", "用户不存在");
                }
                Map<String, Object> reply = WebApiEndpoints.reply(true, "0", "");
                reply.put("data", info);
                return reply;
            }
        });
        // POST customerId, code, mobile, address, mail, count, hobby, degeree, childAge, haveChild,
        // haveOld, childSex, marry, studyAbroad, token: next comes the contract
        server.onOpen(ORDERS + "setUserInfo", new OrderHandler(Config.STEP_CONFIRM_INFO) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                Store.HomeUser info = homeUser(store, request.param("customerId", ""));
                if (info == null || !request.param("customerId").equals(order.customerId)) {
                    return "用户不存在";
                }
                info.mobile = request.param("mobile");
                info.address = request.param("address");
                info.mail = request.param("mail");
                info.count = request.intParam("count", 0);
                info.hobby = request.param("hobby");
                info.degeree = request.param("degeree");
                info.childAge = request.intParam("childAge", 0);
                info.haveChild = Boolean.parseBoolean(request.param("haveChild"));
                info.haveOld = Boolean.parseBoolean(request.param("haveOld"));
                info.childSex = request.param("childSex");
                info.marry = Boolean.parseBoolean(request.param("marry"));
                info.studyAbroad = Boolean.parseBoolean(request.param("studyAbroad"));
                store.homeUsers.put(order.customerId, info);
                order.step = Config.STEP_SIGN_CONTRACT;
                return null;
            }
        });
        // POST code, codeId, userId, year (1-3), name, phone, idCard, mail, address, token
        // -> {success, data: the contract page to sign}
        server.onOpen(ORDERS + "contract", new OrderHandler(Config.STEP_SIGN_CONTRACT) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                int years = request.intParam("year", 0);
                if (years < 1 || years > 3 || empty(request.param("idCard")) || empty(request.param("address"))) {
                    return "合同信息不完整";
                }
                order.contractNo = request.param("codeId");
                order.contractYears = years;
                order.idCard = request.param("idCard");
                order.mail = request.param("mail");
                order.contractAddress = request.param("address");
                return null;
            }

            @Override
            Object data(Request request, Store.WaterOrder order) {
                return request.base() + ORDERS + "contract/page?code=" + order.code;
            }
        });
        // GET code -> the contract page; its button signs (sign?code=..&signSuccess=true, beside it)
        server.onOpen(ORDERS + "contract/page", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.WaterOrder order = store.waterOrder(request.param("code", ""));
                if (order == null || order.contractNo == null) {
                    return null;
                }
                return "<html><body><h3>净水器服务合同 " + order.contractNo + "</h3><p>" + order.name + " "
                        + order.idCard + "，" + order.productName + " x" + order.count + "，期限" + order.contractYears
                        + "年，地址：" + order.contractAddress + "</p><a href=\"sign?code=" + order.code
                        + "&signSuccess=true\">签署</a></body></html>";
            }
        });
        // GET code -> the customer has signed: the order is finished
        server.onOpen(ORDERS + "contract/sign", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.WaterOrder order = store.waterOrder(request.param("code", ""));
                if (order == null || order.contractNo == null || order.state != 2) {
                    return null;
                }
                finish(order, "app");
                return "<html><body>签署成功</body></html>";
            }
        });
        // POST code, token: the customer signs through the official account; the order is finished
        server.onOpen(ORDERS + "wechat/sign", new OrderHandler(Config.STEP_SIGN_CONTRACT) {
            @Override
            String change(Request request, Store store, Store.WaterOrder order) {
                finish(order, "wechat");
                return null;
            }
        });
    }

    private static void finish(Store.WaterOrder order, String signWay) {
        order.signWay = signWay;
        order.step = Config.STEP_CONTRACT_SIGNED;
        order.state = 3;
        order.completeType = "0";
    }

    /** The customer's household info; a customer without one gets it from their order. */
    private static Store.HomeUser homeUser(Store store, String customerId) {
        Store.HomeUser info = store.homeUsers.get(customerId);
        for (int i = 0; info == null && i < store.waterOrders.size(); i++) {
            Store.WaterOrder order = store.waterOrders.get(i);
            if (customerId.equals(order.customerId)) {
                info = new Store.HomeUser();
                info.name = order.name;
                info.mobile = order.phone;
                info.address = order.province + order.city + order.region + order.address;
            }
        }
        return info;
    }
}
