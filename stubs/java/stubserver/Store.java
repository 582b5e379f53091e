package stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

    public List<Account> accounts = new ArrayList<Account>();
    public List<Region> regions = new ArrayList<Region>();
    /** The addresses answered by api/operation, by type; a relative one is put after the server's base. */
    public Map<String, String> operationUrls = new HashMap<String, String>();

    /** A fresh store from seed.json. */
    public static Store seed() {
        try {
            Reader reader = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8);
            try {
                return new Gson().fromJson(reader, Store.class);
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
