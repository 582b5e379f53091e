package stubserver;

import com.pelralia.watermachines.config.Config;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Pictures, payment and stock of the stand-in server (part of stubserver, the stand-in for the
 * company's server and its billing service): the order pictures of WaterQualityCompareActivity and
 * OtherTypePayActivity (workorder/uploadImg, kept in Store.orderImages), the pay calls of
 * WXPayEntryActivity (getPaymentId, pay/getCodeUrl, pay/payStatus: a payment is unpaid until a
 * test calls Store.markPaid), the voucher of an "other" payment (workorder/otherpaid) and the stock
 * scanner's material lookup (web/waterDevice/stock/getMaterielInfoBySnCode, Store.materiels).
 */
final class PayStockEndpoints {

    private PayStockEndpoints() {
    }

    /** The user's order in hand with this code, or null. */
    private static Store.WaterOrder inHand(Request request, Store store, String user) {
        return WebApiEndpoints.order(store, request.param("code"), user, 2);
    }

    private static Store.Payment paymentById(Store store, String id) {
        for (Store.Payment payment : store.payments) {
            if (payment.id.equals(id)) {
                return payment;
            }
        }
        return null;
    }

    static void register(StubServer server) {
        // POST multipart code, token, file1..3 -> {success}: the pictures are kept for the order;
        // an order at the comparison-photo step moves on to confirming the user's information
        server.onOpen(WebApiEndpoints.ORDERS + "uploadImg", new WebApiEndpoints.TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                Store.WaterOrder order = inHand(request, store, user);
                if (order == null) {
                    return WebApiEndpoints.reply(false, "1", "工单不存在");
                }
                if (request.files().isEmpty()) {
                    return WebApiEndpoints.reply(false, "1", "请选择图片");
                }
                for (Request.Upload upload : request.files()) {
                    Store.OrderImage image = new Store.OrderImage();
                    image.code = request.param("code");
                    image.field = upload.field;
                    image.fileName = upload.fileName;
                    image.bytes = upload.bytes;
                    store.orderImages.add(image);
                }
                if (Config.STEP_COMPARE_PICTURE.equals(order.step)) {
                    order.step = Config.STEP_CONFIRM_INFO;
                }
                return WebApiEndpoints.reply(true, "0", "");
            }
        });
        // GET code, token -> {success, data{id, payFee}}: the order's payment
        server.onOpen(WebApiEndpoints.ORDERS + "getPaymentId", new WebApiEndpoints.TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                Store.WaterOrder order = inHand(request, store, user);
                if (order == null) {
                    return WebApiEndpoints.reply(false, "1", "工单不存在");
                }
                Store.Payment payment = paymentOf(store, order);
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("id", payment.id);
                data.put("payFee", payment.payFee);
                Map<String, Object> reply = WebApiEndpoints.reply(true, "0", "");
                reply.put("data", data);
                return reply;
            }
        });
        // GET body, spbill_create_ip, paymentId, token -> {success, data{wx_codeUrl, alipay_codeUrl}}
        server.onOpen("pay/getCodeUrl", new WebApiEndpoints.TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                Store.Payment payment = paymentById(store, request.param("paymentId", ""));
                if (payment == null) {
                    return WebApiEndpoints.reply(false, "1", "支付单不存在");
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("wx_codeUrl", "weixin://wxpay/bizpayurl?pr=" + payment.id);
                data.put("alipay_codeUrl", "https://qr.alipay.com/" + payment.id);
                Map<String, Object> reply = WebApiEndpoints.reply(true, "0", "");
                reply.put("data", data);
                return reply;
            }
        });
        // GET paymentId, token -> {success: paid}
        server.onOpen("pay/payStatus", new WebApiEndpoints.TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                Store.Payment payment = paymentById(store, request.param("paymentId", ""));
                if (payment == null) {
                    return WebApiEndpoints.reply(false, "1", "支付单不存在");
                }
                return payment.paid ? WebApiEndpoints.reply(true, "0", "已支付")
                        : WebApiEndpoints.reply(false, "0", "未支付");
            }
        });
        // POST code, image (the voucher pictures' names), token -> {success}: the voucher awaits audit
        server.onOpen("webapi/waterdevice/workorder/otherpaid", new WebApiEndpoints.TokenHandler() {
            @Override
            Object handle(Request request, Store store, String user) {
                Store.WaterOrder order = inHand(request, store, user);
                String image = request.param("image", "");
                if (order == null || image.length() == 0) {
                    return WebApiEndpoints.reply(false, "1", order == null ? "工单不存在" : "请上传支付凭证");
                }
                paymentOf(store, order).voucher = image;
                return WebApiEndpoints.reply(true, "0", "");
            }
        });
        // GET batchCode -> {status 1, materiel{deviceCode}} or {status 0}
        server.onOpen("web/waterDevice/stock/getMaterielInfoBySnCode", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                for (Store.Materiel materiel : store.materiels) {
                    if (materiel.batchCode.equals(request.param("batchCode"))) {
                        Map<String, Object> found = new LinkedHashMap<String, Object>();
                        found.put("deviceCode", materiel.deviceCode);
                        reply.put("status", 1);
                        reply.put("materiel", found);
                        return reply;
                    }
                }
                reply.put("status", 0);
                return reply;
            }
        });
    }

    /** The order's payment, made on first ask with the price of the order's charge type as its fee. */
    private static Store.Payment paymentOf(Store store, Store.WaterOrder order) {
        Store.Payment payment = store.payment(order.code);
        if (payment == null) {
            payment = new Store.Payment();
            payment.id = "PAY" + order.code;
            payment.code = order.code;
            payment.payFee = String.format(Locale.US, "%.2f", price(store, order.costId));
            store.payments.add(payment);
        }
        return payment;
    }

    private static double price(Store store, String costId) {
        for (Store.Cost cost : store.costs) {
            if (cost.id.equals(costId)) {
                return cost.price;
            }
        }
        return 0;
    }
}
