package stubserver;

import com.google.gson.Gson;
import com.pelralia.watermachines.config.Config;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The data of the stand-in server (part of stubserver, the stand-in for the company's server),
 * read by Gson from seed.json beside this class; endpoints read and change it.
 * To add data: a public field here (a nested class for its items) and, if it has a starting
 * state, a small entry in seed.json; a collection that starts empty gets an initializer
 * (e.g. tokens, uploads), since Gson keeps field initializers for what the seed lacks.
 */
public class Store {

    /** An engineer's account; password holds MD5 in hex, as the app sends it. */
    public static class Account {
        public String username;
        public String password;
        public String name;
        public String phone;
        public String province;
        public String city;
        public String region;
        /** The profile (api/customer/details): sex "1" male; imageName a picture under UploadedFile/, or none. */
        public String sex, imageName, address, company, job, workId, mail;
        /** The last position the app reported (api/customer/position). */
        public String longitude, latitude;
    }

    /** The newest app version (api/version) and the content of its package file (api/version/apk; a placeholder). */
    public static class Version {
        public int versionCode;
        public String versionName;
        public String apk;
    }

    /** A province (pId 10), city (pId = its province's aId) or district (pId = its city's aId). */
    public static class Region {
        public int aId;
        public int pId;
        public String name;
    }

    /**
     * A work order of an engineer (username), in the fields the app's AllWorkIdBean.Lists reads.
     * state: 1 not accepted, 2 accepted, 3 in service, 4 complete. createTime is
     * "yyyy-MM-dd HH:mm:ss"; a seed entry may give daysAgo instead, and seed() sets createTime
     * (and time, when absent) that many days before now.
     */
    public static class WorkOrder {
        public String workorderId;
        public String username;
        public int state;
        public int count;
        public int score;
        public String createTime;
        public String time;
        public String name;
        public String phone;
        public String province;
        public String city;
        public String region;
        public String address;
        public String deviceName;
        public String remark;
        public Integer daysAgo;
        /** The record id the app sends back as "id"; seed() numbers the entries that have none (1, 2, ...). */
        public String id;
        public String sncode;
        public String sim;
        /** Why the engineer refused it (the order then goes back to dispatch: username ""). */
        public String reason;
        /** The rating's comment; score is the rating x 10. */
        public String content;
        /** The customer's profile (household or company), as api/workorder/customer/edituser sets it. */
        public int usercount;
        public int childAge;
        public String hobby, degree, childSex, company, legal, industry, dimensions, image;
        public boolean haveChild, haveOld, marry, studyAbroad;
        /**
         * Second-generation fields (WorkOrderListActivity, WordDetailActivity): step once accepted
         * (0 not picked up, 1 no stock, 2 picked up; then the service's steps), paystate (0 not paid,
         * 1 under review, 2 failed, 3 paid), completeType (1 normal, 2 abnormal), costId (a Cost).
         */
        public int step, paystate, completeType;
        public boolean billing, discontinue;
        public String discontinuereason, discontinueremark, chargebackreason, chargebackremark;
        public String costId, distributor, disphone;
    }

    /** A charge type: price in yuan; costType and openaccount as the app reads them. */
    public static class Cost {
        public String id;
        public String name;
        public double price;
        public int costType;
        public double openaccount;
    }

    public static class Reason {
        public int type;
        public int reasonNum;
        public String reason;
    }

    /**
     * A work order of the water-device system (the webapi/... calls of WaterPurifierWorkOrdersActivity),
     * in the fields WaterDeviceWorkOrder reads; engineer is the username it is dispatched to ("" once
     * refused, with refuseReason). state: 1 awaiting acceptance, 2 in hand, 3 finished; step is the
     * in-hand step (Config.STEP_*); completeType once finished: "0" normal, "1" abnormal;
     * orderType: "0" install, "1" repair, "2" maintain, ...
     */
    public static class WaterOrder {
        public String code, engineer, orderType, step, completeType, refuseReason;
        public int state;
        public String createTime, name, phone, province, city, region, address, count, remark, planTime, sncode;
        public String productName, productId, productScope, costId, costName, customerId, dealerName, dealerPhone;
        /**
         * The field jobs (FieldJobEndpoints): the booked address; the raw water at service start
         * (ismunicipal "1" tap water, "0" other source); the codes bound (iccid is the SIM); the
         * reason and remark of a return; the contract (contractNo, years, idCard, mail,
         * contractAddress) and signWay once signed: "app" on the contract page, "wechat" applied for.
         */
        public String appointAddress, ismunicipal, tds, hydraulic, otherSource, batchCode, iccid;
        public String returnReason, returnRemark, contractNo, idCard, mail, contractAddress, signWay;
        public int contractYears;
    }

    /** A customer's household info (workorder/getUserInfo, setUserInfo), by customerId. */
    public static class HomeUser {
        public String name, mobile, address, mail, hobby, degeree, childSex;
        public int count, childAge;
        public boolean haveChild, haveOld, marry, studyAbroad;
    }

    /** A device model an order can be changed to (api/workorder/deviceModel); type is 家用 or 商用. */
    public static class DeviceModel {
        public String id, name, type;
    }

    /** A service station of a region. */
    public static class Station {
        public String name;
        public String person;
        public String phone;
        public String address;
        public String province;
        public String city;
        public String region;
    }

    /** An announcement of an app type; a relative url is put after the server's base. */
    public static class Announcement {
        public String title;
        public String url;
        public String type;
    }

    /** A banner: its image at the server's base + imageName; the page it opens (url, relative ones after the base). */
    public static class Banner {
        public String imageName;
        public String url;
    }

    /** A company news article: time "yyyy-MM-dd HH:mm:ss"; its page is api/dynamics/detail + filename. */
    public static class Article {
        public String title;
        public String filename;
        public String time;
        public String content;
    }

    /** A message-centre message to one engineer (username); createTime "yyyy-MM-dd HH:mm:ss". */
    public static class Message {
        public String id;
        public String username;
        public String content;
        public String createTime;
    }

    /** A picture sent to webapi/.../workorder/uploadImg for an order (code), under its part name (file1..3). */
    public static class OrderImage {
        public String code, field, fileName;
        public byte[] bytes;
    }

    /**
     * The billing service's payment of a water-device order (code): its id, the fee (the order's
     * charge type's price), paid, and the voucher names of an "other" payment awaiting audit.
     * Only markPaid, which only a test calls, makes a payment paid.
     */
    public static class Payment {
        public String id, code, payFee, voucher;
        public boolean paid;
    }

    /** A material in stock: the code on it (batchCode, what the stock scanner reads) and its device code. */
    public static class Materiel {
        public String batchCode, deviceCode;
    }

    public List<Account> accounts = new ArrayList<Account>();
    public List<Announcement> announcements = new ArrayList<Announcement>();
    public List<Banner> banners = new ArrayList<Banner>();
    public List<Article> articles = new ArrayList<Article>();
    public List<Message> messages = new ArrayList<Message>();
    /** The last SMS code sent to each phone (get/smscode); a test reads it as the phone would. */
    public Map<String, String> smsCodes = new HashMap<String, String>();
    /** Usernames whose phone code was verified, each allowed one password reset (api/user/change). */
    public List<String> verifiedUsers = new ArrayList<String>();
    public List<Region> regions = new ArrayList<Region>();
    public Version version = new Version();
    public List<WorkOrder> workOrders = new ArrayList<WorkOrder>();
    public List<Station> stations = new ArrayList<Station>();
    /** The charge types of a work order (api/cost/list). */
    public List<Cost> costs = new ArrayList<Cost>();
    /** Reasons to pick from: type 1 discontinue, type 2 charge back (api/workorder/reason/list). */
    public List<Reason> reasons = new ArrayList<Reason>();
    public List<WaterOrder> waterOrders = new ArrayList<WaterOrder>();
    public List<DeviceModel> deviceModels = new ArrayList<DeviceModel>();
    /** The tokens webapi/getToken issued, each to its username; the webapi/... calls check them. */
    public Map<String, String> tokens = new HashMap<String, String>();
    public List<OrderImage> orderImages = new ArrayList<OrderImage>();
    public List<Payment> payments = new ArrayList<Payment>();
    public List<Materiel> materiels = new ArrayList<Materiel>();
    /** The engineer's usable stock by material code (the product name an order names). */
    public Map<String, Integer> usableStock = new HashMap<String, Integer>();
    /** Household info by customerId; a customer without an entry is read off their order. */
    public Map<String, HomeUser> homeUsers = new HashMap<String, HomeUser>();
    /** The addresses answered by api/operation, by type; a relative one is put after the server's base. */
    public Map<String, String> operationUrls = new HashMap<String, String>();
    /** Uploaded pictures by name (image/upload), served as UploadedFile/<name>. */
    public Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final long DAY = 24L * 60 * 60 * 1000;

    /** A fresh store from seed.json. */
    public static Store seed() {
        try {
            Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8);
            try {
                Store store = new Gson().fromJson(reader, Store.class);
                SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.US);
                for (WorkOrder order : store.workOrders) {
                    if (order.createTime == null && order.daysAgo != null) {
                        order.createTime = format.format(new Date(System.currentTimeMillis() - order.daysAgo * DAY));
                    }
                    if (order.time == null) {
                        order.time = order.createTime;
                    }
                    if (order.id == null) {
                        order.id = String.valueOf(store.workOrders.indexOf(order) + 1);
                    }
                }
                // a seeded third-generation order carries its device model's scope (type) and id and its
                // charge type's name, as changeTypeAndModel sets them
                for (WaterOrder order : store.waterOrders) {
                    for (DeviceModel model : store.deviceModels) {
                        if (model.name.equals(order.productName)) {
                            order.productScope = model.type;
                            order.productId = model.id;
                        }
                    }
                    for (Cost cost : store.costs) {
                        if (cost.id.equals(order.costId)) {
                            order.costName = cost.name;
                        }
                    }
                }
                return store;
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/seed.json cannot be read", e);
        }
    }

    /** The payment of the order with this code, or null. */
    public Payment payment(String code) {
        for (Payment payment : payments) {
            if (payment.code.equals(code)) {
                return payment;
            }
        }
        return null;
    }

    /**
     * For tests only: the customer has paid the order's payment; an order waiting at the pay step
     * moves on to the water-quality comparison photos.
     */
    public void markPaid(String code) {
        payment(code).paid = true;
        WaterOrder order = waterOrder(code);
        if (Config.STEP_PAY.equals(order.step)) {
            order.step = Config.STEP_COMPARE_PICTURE;
        }
    }

    /** The water-device order with this code, or null. */
    public WaterOrder waterOrder(String code) {
        for (WaterOrder order : waterOrders) {
            if (order.code.equals(code)) {
                return order;
            }
        }
        return null;
    }

    public Account account(String username) {
        for (Account account : accounts) {
            if (account.username.equals(username)) {
                return account;
            }
        }
        return null;
    }

    /** The account when the username is known and md5Password is the MD5 of its password (any case). */
    public Account login(String username, String md5Password) {
        Account account = account(username);
        if (account == null || md5Password == null || !account.password.equalsIgnoreCase(md5Password)) {
            return null;
        }
        return account;
    }
}
