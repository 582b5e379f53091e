package stubserver;

import java.util.Random;

/**
 * Account path of the stand-in server (part of stubserver, the stand-in for the company's server):
 * bind (a phone to a username, for a forgotten password), get/smscode (the code "sent" to a phone
 * is kept in Store.smsCodes), validate/code, api/user/change (a reset, once per verified code) and
 * api/user/password/modify (the old password checked).
 */
final class AccountEndpoints {

    private static final Random RANDOM = new Random();

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        // POST accessKey, username, phone -> {success, errorMsg}
        server.on("bind", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.Account account = store.account(request.param("username", ""));
                if (account == null) {
                    return Json.fail("用户不存在");
                }
                account.phone = request.param("phone");
                return Json.ok();
            }
        });
        // POST accessKey, username (the phone), type -> {success, errorMsg}
        server.on("get/smscode", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                String phone = request.param("username", "");
                if (!phone.matches("1\\d{10}")) {
                    return Json.fail("手机号码格式不正确");
                }
                store.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
                return Json.ok();
            }
        });
        // POST accessKey, username, phone, code -> {success, errorMsg}
        server.on("validate/code", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.Account account = store.account(request.param("username", ""));
                String phone = request.param("phone", "");
                if (account == null || !phone.equals(account.phone)) {
                    return Json.fail("手机号与账号不符");
                }
                String code = store.smsCodes.get(phone);
                if (code == null || !code.equals(request.param("code"))) {
                    return Json.fail("验证码错误");
                }
                store.smsCodes.remove(phone);
                store.verifiedUsers.add(account.username);
                return Json.ok();
            }
        });
        // POST accessKey, username, newpassword (MD5) -> {success, errorMsg}
        server.on("api/user/change", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.Account account = store.account(request.param("username", ""));
                if (account == null || !store.verifiedUsers.remove(account.username)) {
                    return Json.fail("请先验证手机");
                }
                account.password = request.param("newpassword");
                return Json.ok();
            }
        });
        // POST accessKey, username, oldpassword (MD5), newpassword (MD5) -> {success, errorMsg}
        server.on("api/user/password/modify", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                Store.Account account = store.login(request.param("username", ""), request.param("oldpassword"));
                if (account == null) {
                    return Json.fail("原密码错误");
                }
                account.password = request.param("newpassword");
                return Json.ok();
            }
        });
    }
}
