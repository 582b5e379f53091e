package stubserver;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Information path of the stand-in server (part of stubserver, the stand-in for the company's
 * server): announcements, banners, company news (api/dynamics + a time, and each article's page)
 * and the message centre (api/news, api/message/delete), all from Store; and the files that the
 * store names by a relative path (banner pictures and pages, the manual, announcements).
 */
final class NewsEndpoints {

    private static final String DYNAMICS = "api/dynamics";
    private static final String DYNAMICS_DETAIL = "api/dynamics/detail";

    private NewsEndpoints() {
    }

    /** A relative address of the store put after the server's base. */
    private static String absolute(Request request, String url) {
        return url.startsWith("http") ? url : request.base() + url;
    }

    static void register(StubServer server) {
        // GET accessKey, type -> {success, list[]{title, url}}: the announcements of that type
        server.on("api/announcement", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Store.Announcement announcement : store.announcements) {
                    if (announcement.type.equals(request.param("type"))) {
                        Map<String, String> item = new LinkedHashMap<String, String>();
                        item.put("title", announcement.title);
                        item.put("url", absolute(request, announcement.url));
                        list.add(item);
                    }
                }
                Map<String, Object> reply = Json.ok();
                reply.put("list", list);
                return reply;
            }
        });
        // GET accessKey -> {success, list[]{imageName, url}}
        server.on("api/banner", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                List<Map<String, String>> list = new ArrayList<Map<String, String>>();
                for (Store.Banner banner : store.banners) {
                    Map<String, String> item = new LinkedHashMap<String, String>();
                    item.put("imageName", banner.imageName);
                    item.put("url", absolute(request, banner.url));
                    list.add(item);
                }
                Map<String, Object> reply = Json.ok();
                reply.put("list", list);
                return reply;
            }
        });
        // GET api/dynamics<yyyy-MM-ddHH:mm:ss> -> {msg:"查询成功", articlelist[]{title, filename}}:
        // the articles published by that time
        server.onOpen(DYNAMICS + "*", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                String time = request.path.substring(DYNAMICS.length());
                Map<String, Object> reply = new LinkedHashMap<String, Object>();
                if (!time.matches("\\d{4}-\\d{2}-\\d{4}:\\d{2}:\\d{2}")) {
                    reply.put("msg", "时间格式错误");
                    return reply;
                }
                List<Store.Article> list = new ArrayList<Store.Article>();
                for (Store.Article article : store.articles) {
                    if (article.time.replace(" ", "").compareTo(time) <= 0) {
                        list.add(article);
                    }
                }
                reply.put("msg", "查询成功");
                reply.put("articlelist", list);
                return reply;
            }
        });
        // GET api/dynamics/detail<filename> -> the article's page
        server.onOpen(DYNAMICS_DETAIL + "*", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                String filename = request.path.substring(DYNAMICS_DETAIL.length());
                for (Store.Article article : store.articles) {
                    if (filename.equals(article.filename)) {
                        return "<html><body><h3>" + article.title + "</h3><p>" + article.content + "</p></body></html>";
                    }
                }
                return null;
            }
        });
        // GET <name> -> the file stubserver/files/<name> (content type by its extension); 404 if none
        server.onOpen("*", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) throws Exception {
                InputStream in = NewsEndpoints.class.getResourceAsStream("files/" + request.path);
                if (in == null) {
                    return null;
                }
                try {
                    return in.readAllBytes();
                } finally {
                    in.close();
                }
            }
        });
        // GET accessKey, username, appType -> {success, list[]{id, content, createTime}}: the user's messages
        server.on("api/news", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                List<Store.Message> list = new ArrayList<Store.Message>();
                for (Store.Message message : store.messages) {
                    if (message.username.equals(request.param("username"))) {
                        list.add(message);
                    }
                }
                Map<String, Object> reply = Json.ok();
                reply.put("list", list);
                return reply;
            }
        });
        // POST accessKey, id -> {success, errorMsg}
        server.on("api/message/delete", new StubServer.Handler() {
            @Override
            public Object handle(Request request, Store store) {
                for (Iterator<Store.Message> it = store.messages.iterator(); it.hasNext(); ) {
                    if (it.next().id.equals(request.param("id"))) {
                        it.remove();
                        return Json.ok();
                    }
                }
                return Json.fail("消息不存在");
            }
        });
    }
}
