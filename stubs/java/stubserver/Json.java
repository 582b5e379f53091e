package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Replies of the stand-in server (part of stubserver, the stand-in for the company's server) in
 * the app's common shape: {"success":true, ...} or {"success":false,"errorMsg":"..."}. A handler
 * puts its own fields into the map and returns it. JSON true is read by the app's beans both as a
 * boolean and, through Gson, as the string "true" that most of them compare with.
 */
public final class Json {

    private Json() {
    }

    public static Map<String, Object> ok() {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("success", true);
        return reply;
    }

    public static Map<String, Object> fail(String errorMsg) {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        reply.put("success", false);
        reply.put("errorMsg", errorMsg);
        return reply;
    }
}
