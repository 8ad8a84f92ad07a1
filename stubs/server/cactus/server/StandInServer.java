// Stand-in for the Cactus backend (test host only)
package cactus.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The paths under /xrq_back/ that the app calls, answered from in-memory state seeded from
 * stubs/server/seed.json (read from the working directory, the project root under Maven).
 * Every answer is {"code":0,"msg":...,"data":...}; a refusal has a non-zero code and a Chinese msg.
 */
public class StandInServer {
    private static final String SEED = "stubs/server/seed.json";
    private static final String[] USER_FIELDS = {"name", "profession", "company", "address", "phone", "email", "avatar", "card", "user_state", "role"};
    private static final String[] AUDIT_FIELDS = {"name", "profession", "company", "phone", "email", "role"};

    interface Handler {
        Object handle(Map<String, String> p) throws Refusal;
    }

    static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map.Entry<String, Map<String, String>>> log = new ArrayList<>();
    private final Random random = new Random();
    private JsonObject db;
    private boolean fail;

    private StandInServer(HttpServer http) {
        this.http = http;
        routes.put("common/getVCode", p -> {
            String mobile = need(p, "mobile");
            if (!mobile.matches("1\\d{10}")) throw new Refusal(1, "手机号格式不正确");
            int code = 100000 + random.nextInt(900000);
            codes.put(mobile, String.valueOf(code));
            return new JsonObject(); // the code goes by SMS only (code(mobile)); create and resetPassword check it
        });
        routes.put("account/create", p -> {
            String mobile = need(p, "username");
            checkCode(mobile, p.get("validate_code"));
            if (userBy("phone", mobile) != null) throw new Refusal(1, "该手机号已注册");
            JsonObject u = obj("user_id", nextId("users", "user_id"), "name", mobile, "profession", "", "company", "", "address", "",
                    "phone", mobile, "email", "", "avatar", "", "card", "", "user_state", "", "role", 0, "auth_status", 0,
                    "password", need(p, "password"));
            for (String k : new String[]{"friends", "collections", "bought"}) u.add(k, new JsonArray());
            table("users").add(u);
            codes.remove(mobile);
            return null;
        });
        routes.put("account/resetPassword", p -> {
            String mobile = need(p, "phone");
            checkCode(mobile, p.get("validateCode"));
            JsonObject u = userBy("phone", mobile);
            if (u == null) throw new Refusal(1, "该手机号未注册");
            u.addProperty("password", need(p, "newPassword"));
            codes.remove(mobile);
            return null;
        });
        routes.put("oauth2/access_token", p -> {
            JsonObject u = userBy("phone", need(p, "username"));
            if (u == null) throw new Refusal(1, "用户不存在");
            if (!str(u, "password").equals(p.get("password"))) throw new Refusal(1, "密码错误");
            return obj("access_token", "token_" + str(u, "user_id"), "user_info", userInfo(u, true));
        });
        routes.put("user/info", p -> {
            JsonObject me = me(p);
            String id = p.containsKey("user_id") ? p.get("user_id") : me == null ? "" : str(me, "user_id");
            JsonObject u = userBy("user_id", id);
            if (u == null) throw new Refusal(1, "用户不存在");
            return userInfo(u, u == me);
        });
        routes.put("user/updateInfo", p -> {
            JsonObject me = login(p);
            for (String k : USER_FIELDS) {
                if (!p.containsKey(k)) continue;
                if (k.equals("role")) me.addProperty(k, toInt(p.get(k), 0));
                else me.addProperty(k, p.get(k));
            }
            boolean audit = true;
            for (String k : AUDIT_FIELDS) audit &= p.containsKey(k);
            if (audit) me.addProperty("auth_status", 2);
            return null;
        });
        routes.put("user/contact", p -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : login(p).getAsJsonArray("friends")) {
                JsonObject u = userBy("user_id", id.getAsString());
                if (u != null) out.add(obj("user_id", Long.parseLong(str(u, "user_id")), "name", str(u, "name"),
                        "company", str(u, "company"), "avatar", str(u, "avatar")));
            }
            return out;
        });
        routes.put("user/contact/option", p -> {
            JsonObject me = login(p);
            String friend = need(p, "friend_id");
            if (userBy("user_id", friend) == null || friend.equals(str(me, "user_id"))) throw new Refusal(1, "用户不存在");
            setMember(me.getAsJsonArray("friends"), friend, "1".equals(p.get("type")));
            return null;
        });
        routes.put("user/requirement/list", p -> {
            JsonObject me = login(p);
            String type = need(p, "type");
            List<JsonElement> out = new ArrayList<>();
            if (type.equals("1")) {
                for (JsonElement e : table("projects"))
                    if (str(e.getAsJsonObject(), "publisher_id").equals(str(me, "user_id"))) out.add(e);
            } else {
                JsonArray ids = me.getAsJsonArray(type.equals("2") ? "collections" : "bought");
                for (JsonElement id : ids) out.add(byId("projects", "require_id", id.getAsString()));
            }
            return page(out, p);
        });
        routes.put("knowledge/list", p -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : table("knowledge"))
                if (e.getAsJsonObject().get("type").getAsString().equals(p.get("type"))) out.add(knowledgeItem(e.getAsJsonObject()));
            return page(out, p);
        });
        routes.put("knowledge/search", p -> {
            String key = need(p, "key");
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : table("knowledge")) {
                JsonObject k = e.getAsJsonObject();
                if (str(k, "knowledge_name").contains(key) || str(k, "knowledge_dec").contains(key)) out.add(knowledgeItem(k));
            }
            return page(out, p);
        });
        routes.put("knowledge/view", p -> {
            JsonObject k = byId("knowledge", "knowledge_id", need(p, "knowledge_id"));
            JsonObject out = knowledgeItem(k);
            out.add("knowledge_content", k.get("knowledge_content"));
            JsonArray list = new JsonArray();
            for (JsonElement id : k.getAsJsonArray("recommend")) {
                JsonObject u = userBy("user_id", id.getAsString());
                list.add(obj("user_id", str(u, "user_id"), "name", str(u, "name"), "company", str(u, "company"), "avatar", str(u, "avatar")));
            }
            out.add("list", list);
            return out;
        });
        routes.put("knowledge/comment/list", p -> {
            JsonObject me = me(p);
            String knowledgeId = need(p, "knowledge_id");
            List<JsonElement> out = new ArrayList<>();
            for (JsonElement e : table("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!str(c, "knowledge_id").equals(knowledgeId)) continue;
                JsonObject u = userBy("user_id", str(c, "user_id"));
                JsonArray praised = c.getAsJsonArray("praised_by");
                out.add(obj("comment_id", str(c, "comment_id"), "comment_user_name", str(u, "name"), "comment_user_avatar", str(u, "avatar"),
                        "comment_content", str(c, "comment_content"), "createTime", str(c, "createTime"),
                        "click", me != null && praised.contains(me.get("user_id")) ? "1" : "0",
                        "click_num", String.valueOf(praised.size()), "list", c.get("list")));
            }
            return page(out, p);
        });
        routes.put("knowledge/comment/create", p -> {
            JsonObject me = login(p);
            String knowledgeId = str(byId("knowledge", "knowledge_id", need(p, "knowledge_id")), "knowledge_id");
            JsonObject c = obj("comment_id", nextId("comments", "comment_id"), "knowledge_id", knowledgeId, "user_id", str(me, "user_id"),
                    "comment_content", need(p, "comment_content"), "createTime", now(), "praised_by", new JsonArray(), "list", new JsonArray());
            JsonArray comments = new JsonArray();
            comments.add(c);
            comments.addAll(table("comments"));
            db.add("comments", comments);
            return null;
        });
        routes.put("knowledge/comment/reply", p -> {
            JsonObject me = login(p);
            JsonObject c = byId("comments", "comment_id", need(p, "comment_id"));
            JsonObject r = obj("comment_id", str(c, "comment_id"), "user_id", str(me, "user_id"), "user_user_name", str(me, "name"),
                    "reply_content", need(p, "reply_content"), "reply_id", p.get("reply_id"), "status", p.get("status"));
            c.getAsJsonArray("list").add(r);
            return null;
        });
        routes.put("knowledge/comment/click", p -> {
            JsonObject me = login(p);
            JsonArray praised = byId("comments", "comment_id", need(p, "comment_id")).getAsJsonArray("praised_by");
            boolean on = !praised.contains(me.get("user_id"));
            setMember(praised, str(me, "user_id"), on);
            return obj("click", on ? "1" : "0", "click_num", String.valueOf(praised.size()));
        });
        routes.put("knowledge/getprovince", p -> table("provinces"));
        String[] kinds = {"house", "government", "stock"};
        for (int i = 0; i < kinds.length; i++) {
            final int type = i + 1;
            routes.put("requirement/view/" + kinds[i], p -> {
                JsonObject r = byId("projects", "require_id", need(p, "requirement_id"));
                if (r.get("require_type").getAsInt() != type) throw new Refusal(1, "项目不存在");
                return r;
            });
            routes.put("requirement/publish/" + kinds[i], p -> publish(login(p), type, p));
        }
        routes.put("requirement/option", p -> {
            JsonObject me = login(p);
            String id = str(byId("projects", "require_id", need(p, "requirement_id")), "require_id");
            setMember(me.getAsJsonArray("collections"), id, "1".equals(p.get("option_type")));
            return null;
        });
        routes.put("common/comment", p -> {
            need(p, "msg");
            return null;
        });
        routes.put("common/report", p -> {
            need(p, "report_id");
            need(p, "msg");
            return null;
        });
        routes.put("common/upload", p -> obj("new_file", baseUrl() + "files/" + need(p, "file")));
        routes.put("common/checkupgrade", p -> {
            JsonObject v = db.getAsJsonObject("version");
            int latest = v.get("code").getAsInt();
            return obj("IsUpdateNeeded", latest > toInt(p.get("CurrentVersion"), 0) ? 1 : 0, "LatestVersion", String.valueOf(latest),
                    "LatestVersionUrl", baseUrl() + "files/" + str(v, "file"), "VersionCode", latest,
                    "UpdateDescription", str(v, "description"));
        });
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StandInServer server = new StandInServer(http);
        http.createContext("/", server::serve);
        server.reset();
        http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/xrq_back/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Back to the seeded state: data, uploads, codes, the request log and failAll(false). */
    public synchronized void reset() throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8);
        db = JsonParser.parseString(text.replace("{base}", baseUrl())).getAsJsonObject();
        files.clear();
        for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet())
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        codes.clear();
        log.clear();
        fail = false;
    }

    public synchronized void setLatestVersionCode(int code) {
        db.getAsJsonObject("version").addProperty("code", code);
    }

    /** While on, every API answer is code 500 "服务器错误" and no file is served. */
    public synchronized void failAll(boolean on) {
        fail = on;
    }

    /** Decoded params of the last request to path (e.g. "user/updateInfo"), or null. */
    public synchronized Map<String, String> lastParams(String path) {
        String key = trim(path);
        for (int i = log.size() - 1; i >= 0; i--)
            if (log.get(i).getKey().equals(key)) return log.get(i).getValue();
        return null;
    }

    /** The code last sent to mobile (the SMS a user would read), or null. */
    public synchronized String code(String mobile) {
        return codes.get(mobile);
    }

    /** Every request so far: path (without /xrq_back/) and decoded params. */
    public synchronized List<Map.Entry<String, Map<String, String>>> requests() {
        return new ArrayList<>(log);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).baseUrl());
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = trim(ex.getRequestURI().getPath().replaceFirst("^/+xrq_back", ""));
        if (!fail && path.startsWith("files/") && files.containsKey(path.substring(6))) {
            String type = URLConnection.guessContentTypeFromName(path);
            send(ex, 200, type == null ? "application/octet-stream" : type, files.get(path.substring(6)));
            return;
        }
        Map<String, String> p = query(ex.getRequestURI().getRawQuery());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) multipart(ex, contentType, p);
        log.add(new AbstractMap.SimpleEntry<>(path, p));
        Handler h = routes.get(path);
        JsonObject answer = obj("code", 0, "msg", "成功");
        if (h == null) {
            answer = obj("code", 404, "msg", "接口不存在");
        } else if (fail) {
            answer = obj("code", 500, "msg", "服务器错误");
        } else {
            try {
                answer.add("data", new Gson().toJsonTree(h.handle(p)));
            } catch (Refusal r) {
                answer = obj("code", r.code, "msg", r.getMessage());
            }
        }
        send(ex, h == null ? 404 : 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw == null) return p;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            p.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return p;
    }

    /** Text parts go into p; the part "file" is stored and p gets "file" = its stored name. */
    private void multipart(HttpExchange ex, String contentType, Map<String, String> p) throws IOException {
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher n = name.matcher(head);
            if (!n.find()) continue;
            Matcher f = fileName.matcher(head);
            if (f.find()) {
                String stored = (files.size() + 1) + "_" + f.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(stored, content.getBytes(StandardCharsets.ISO_8859_1));
                p.put(n.group(1), stored);
            } else {
                p.put(n.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private JsonObject publish(JsonObject me, int type, Map<String, String> p) throws Refusal {
        JsonObject r;
        if (p.containsKey("project_id")) {
            r = byId("projects", "require_id", p.get("project_id"));
            if (!str(r, "publisher_id").equals(str(me, "user_id"))) throw new Refusal(1, "无权修改该项目");
        } else {
            r = obj("require_id", nextId("projects", "require_id"), "require_type", type, "publisher_id", str(me, "user_id"), "createtime", now());
            table("projects").add(r);
        }
        need(p, "require_title");
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (k.equals("access_token") || k.equals("project_id")) continue;
            if (k.equals("project_first") || k.equals("stock_first")) r.addProperty(k, toInt(e.getValue(), 0));
            else r.addProperty(k, e.getValue());
        }
        r.addProperty("require_status", 1);
        return r;
    }

    private JsonObject knowledgeItem(JsonObject k) {
        return obj("knowledge_id", str(k, "knowledge_id"), "knowledge_name", str(k, "knowledge_name"),
                "knowledge_dec", str(k, "knowledge_dec"), "knowledge_pic", str(k, "knowledge_pic"));
    }

    private JsonObject userInfo(JsonObject u, boolean withPassword) {
        JsonObject out = u.deepCopy();
        for (String k : new String[]{"friends", "collections", "bought"}) out.remove(k);
        if (!withPassword) out.remove("password");
        return out;
    }

    private void checkCode(String mobile, String code) throws Refusal {
        if (code == null || !code.equals(codes.get(mobile))) throw new Refusal(1, "验证码错误");
    }

    private JsonObject me(Map<String, String> p) {
        String token = p.get("access_token");
        return token != null && token.startsWith("token_") ? userBy("user_id", token.substring(6)) : null;
    }

    private JsonObject login(Map<String, String> p) throws Refusal {
        JsonObject me = me(p);
        if (me == null) throw new Refusal(401, "请先登录");
        return me;
    }

    private JsonObject userBy(String key, String value) {
        for (JsonElement e : table("users"))
            if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private JsonObject byId(String table, String key, String id) throws Refusal {
        for (JsonElement e : table(table))
            if (str(e.getAsJsonObject(), key).equals(id)) return e.getAsJsonObject();
        throw new Refusal(1, table.equals("projects") ? "项目不存在" : table.equals("knowledge") ? "文章不存在" : "评论不存在");
    }

    private String nextId(String table, String key) {
        int max = 0;
        for (JsonElement e : table(table)) max = Math.max(max, toInt(str(e.getAsJsonObject(), key), 0));
        return String.valueOf(max + 1);
    }

    private JsonArray table(String name) {
        return db.getAsJsonArray(name);
    }

    /** index is the 1-based position of the first item; defaults index 1, size 10. */
    private static JsonArray page(List<JsonElement> all, Map<String, String> p) {
        int from = Math.max(toInt(p.get("index"), 1), 1) - 1;
        int size = toInt(p.get("size"), 10);
        JsonArray out = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) out.add(all.get(i));
        return out;
    }

    private static void setMember(JsonArray array, String id, boolean in) {
        JsonElement e = new com.google.gson.JsonPrimitive(id);
        if (in && !array.contains(e)) array.add(e);
        if (!in) array.remove(e);
    }

    private static String need(Map<String, String> p, String key) throws Refusal {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Refusal(1, "参数不完整：" + key);
        return v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String trim(String path) {
        return path.replaceAll("^/+|/+$", "").replaceAll("/{2,}", "/");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        Gson gson = new Gson();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], gson.toJsonTree(kv[i + 1]));
        return o;
    }
}
