package stubserver;

import com.google.gson.Gson;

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
    public List<WorkOrder> workOrders = new ArrayList<WorkOrder>();
    public List<Station> stations = new ArrayList<Station>();
    /** The addresses answered by api/operation, by type; a relative one is put after the server's base. */
    public Map<String, String> operationUrls = new HashMap<String, String>();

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
                }
                return store;
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stubserver/seed.json cannot be read", e);
        }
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
