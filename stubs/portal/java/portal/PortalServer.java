// Stand-in for the city portal's web server, the app's only back end. It serves every path the
// app calls from the data files in stubs/portal/data (read on each request) and from what the
// app posted: messages, SMS codes (printed to System.out) and logins. The app reaches it through
// the JVM's proxy settings (http.proxyHost / http.proxyPort), so request lines carry absolute
// URIs; the host is ignored and only the path (repeated slashes folded) and the query are used.
// Replies are {"status":1|0,"desc":...,"data":...}; paged ones take pageSize and pageIndex (from 0).
package portal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalServer {

    private final File dir;
    private final HttpServer http;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Map<String, byte[]> puts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private List<JsonObject> messages;
    private int nextMessageId;

    private PortalServer(int port, File dir) throws IOException {
        this.dir = dir;
        reset();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts serving on 127.0.0.1; port 0 takes any free port. */
    public static PortalServer start(int port) throws IOException {
        String p = System.getProperty("portal.data");
        File dir = p != null ? new File(p) : new File("stubs/portal/data");
        if (!dir.isDirectory()) dir = new File("data");
        return new PortalServer(port, dir.getAbsoluteFile());
    }

    public static void main(String[] args) throws IOException {
        PortalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("portal stand-in on 127.0.0.1:" + server.port() + ", data " + server.dir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** From now on a request for this path gets these bytes (until reset). */
    public synchronized void put(String path, byte[] body) {
        puts.put(path.replaceAll("/+", "/"), body);
    }

    /** Back to the data files: drops put() bodies, posted messages and SMS codes. */
    public synchronized void reset() {
        puts.clear();
        codes.clear();
        messages = new ArrayList<>();
        try {
            for (JsonElement e : array("messages.json")) messages.add(e.getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        nextMessageId = 100001;
    }

    /** The code the last "SMS" to this phone carried, or null. */
    public synchronized String lastSmsCode(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] body;
        try {
            String uri = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/?]*", "");
            int q = uri.indexOf('?');
            String path = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/+", "/");
            Map<String, String> p = form(q < 0 ? "" : uri.substring(q + 1));
            if ("POST".equals(ex.getRequestMethod())) p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            Object reply;
            synchronized (this) {
                reply = puts.containsKey(path) ? puts.get(path) : route(path, p);
            }
            if (reply == null) {
                status = 404;
                type = "text/plain;charset=UTF-8";
                body = ("no such path: " + path).getBytes(UTF_8);
            } else if (reply instanceof byte[]) {
                type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "text/plain;charset=UTF-8";
                body = (byte[]) reply;
            } else if (reply instanceof String) {
                type = "text/html;charset=UTF-8";
                body = ((String) reply).getBytes(UTF_8);
            } else {
                body = gson.toJson((JsonElement) reply).getBytes(UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            type = "text/plain;charset=UTF-8";
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply for a path: JsonElement (JSON), String (HTML page), byte[] (a file) or null (404). */
    private Object route(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "/apk/version.txt":
            case "/apk/app.apk":
                return Files.readAllBytes(file(path.substring(5)).toPath());
            case "/mobile/getConfigList":
                return ok(array("categories.json"));
            case "/mobile/getInteractionConfigListCZ": {
                JsonArray columns = array("interaction.json");
                for (JsonElement c : columns) {
                    JsonArray all = column(str(c.getAsJsonObject(), "indicatorId"));
                    if (all == null || c.getAsJsonObject().get("code").getAsString().matches("messageBoard|guestBook")) continue;
                    JsonArray first = new JsonArray();
                    for (int i = 0; i < Math.min(3, all.size()); i++) first.add(all.get(i));
                    c.getAsJsonObject().add("data", first);
                }
                return ok(wrap("interaction", columns));
            }
            case "/mobile/getInteractInfo":
                return ok(wrap("mobileNetWorkVOs", array("interact_info.json")));
            case "/mobile/getGuestbookUnit": {
                JsonElement board = read("guestbook.json").getAsJsonObject().get(p.getOrDefault("columnId", ""));
                return board == null ? fail("该留言栏目不存在") : ok(board);
            }
            case "/mobile/saveMessageBoard":
                return saveMessage(p);
            case "/mobile/getMessageBoardPage": {
                JsonArray list = new JsonArray();
                String reply = p.getOrDefault("isReply", "");
                for (JsonObject m : messages) {
                    if (p.getOrDefault("userId", "").equals(str(m, "userId")) && (reply.isEmpty() || reply.equals(str(m, "isReply"))))
                        list.add(m);
                }
                return page(list, p);
            }
            case "/mobile/getSmsCode": {
                String phone = p.getOrDefault("phone", "").trim();
                if (!phone.matches("1\\d{10}")) return fail("请输入正确的手机号码");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[portal] SMS to " + phone + ": 您的验证码是 " + code);
                return ok(null);
            }
            case "/mobile/checkPhoneCode": {
                String code = codes.get(p.getOrDefault("phone", "").trim());
                return code != null && code.equals(p.getOrDefault("code", "").trim()) ? ok(null) : fail("验证码错误");
            }
            case "/mobile/checkLogin": {
                if (!given(p, "account") || !given(p, "password")) return fail("请输入账号和密码");
                for (JsonElement e : array("users.json")) {
                    JsonObject u = e.getAsJsonObject();
                    if (p.get("account").equals(str(u, "account")) && p.get("password").equals(str(u, "password"))) {
                        u.remove("password");
                        return ok(u);
                    }
                }
                return fail("账号或密码错误");
            }
            case "/mobile/getOnlineWorkConfigList":
                return ok(array("services.json"));
            case "/mobile/getRetrievalPublicContent":
                return page(search(p), p);
            case "/mobile/getPublicInstitution":
                return page(array("institutions.json"), p);
            case "/mobile/getPublicAnnualReport":
                return page(array("annual_reports.json"), p);
            case "/mobile/getPublicClassify":
                return ok(array("classify.json"));
            case "/mobile/getPublicCatalog":
                return ok(array("catalog.json"));
            case "/mobile/getPublicTopCatalog":
                return ok(array("top_catalog.json"));
            case "/mobile/getPublicInstitutionInfo": {
                JsonArray all = array("institutions.json");
                all.addAll(array("annual_reports.json"));
                for (JsonElement e : all) {
                    JsonObject o = e.getAsJsonObject();
                    if (str(o, "id").equals(p.get("id")))
                        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(o, "title") + "</title></head><body><h3>"
                                + str(o, "title") + "</h3><p>发布日期：" + str(o, "publishDate") + "</p><p>全文见附件。</p></body></html>";
                }
                return null;
            }
            case "/mobile/getPublicGuide":
                return new String(Files.readAllBytes(file("guide.html").toPath()), UTF_8);
            default:
                if (!path.startsWith("/mobile/column/")) return null;
                JsonArray list = column(path.substring(path.lastIndexOf('/') + 1));
                return list == null ? fail("栏目不存在") : page(list, p);
        }
    }

    /** A column's articles: from articles.json, else a getInteractInfo group's items, else a message board's messages. */
    private JsonArray column(String id) throws IOException {
        JsonElement list = read("articles.json").getAsJsonObject().get(id);
        if (list != null) return list.getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement g : array("interact_info.json")) {
            if (!id.equals(str(g.getAsJsonObject(), "id"))) continue;
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("mobileNetWorkVOs")) {
                JsonObject o = e.getAsJsonObject();
                out.add(article(o.get("id"), str(o, "title"), str(o, "url"), str(o, "date")));
            }
            return out;
        }
        for (JsonObject m : messages) {
            if (id.equals(str(m, "columnId")) && !"0".equals(str(m, "isPublic")))
                out.add(article(m.get("id"), str(m, "title"), str(m, "uri"), str(m, "createDate")));
        }
        return read("guestbook.json").getAsJsonObject().has(id) ? out : null;
    }

    private static JsonObject article(JsonElement id, String name, String url, String date) {
        JsonObject a = new JsonObject();
        a.add("id", id);
        a.addProperty("name", name);
        a.addProperty("url", url);
        a.addProperty("img", "");
        a.addProperty("date", date);
        return a;
    }

    private JsonObject saveMessage(Map<String, String> p) {
        if (p.getOrDefault("title", "").trim().isEmpty()) return fail("留言标题不能为空");
        if (p.getOrDefault("content", "").trim().isEmpty()) return fail("留言内容不能为空");
        JsonObject m = new JsonObject();
        int id = nextMessageId++;
        m.addProperty("id", id);
        for (String k : Arrays.asList("userId", "columnId", "title", "content", "name", "phone", "unitId", "classCode", "isPublic"))
            m.addProperty(k, p.getOrDefault(k, ""));
        m.addProperty("isReply", "0");
        m.addProperty("uri", "http://www.city-portal.example/interaction/message_" + id + ".html");
        m.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        messages.add(0, m);
        return ok(null);
    }

    /** information.json narrowed by every criterion that is given. */
    private JsonArray search(Map<String, String> p) throws IOException {
        JsonArray out = new JsonArray();
        for (JsonElement e : array("information.json")) {
            JsonObject o = e.getAsJsonObject();
            String date = str(o, "publishDate");
            date = date.length() > 10 ? date.substring(0, 10) : date;
            if (given(p, "keyWord") && !str(o, "title").contains(p.get("keyWord"))) continue;
            if (given(p, "organName") && !str(o, "organName").contains(p.get("organName"))) continue;
            if (given(p, "fileNum") && !str(o, "fileNum").contains(p.get("fileNum"))) continue;
            if (given(p, "startDate") && date.compareTo(p.get("startDate")) < 0) continue;
            if (given(p, "endDate") && date.compareTo(p.get("endDate")) > 0) continue;
            if (given(p, "classIds") && Collections.disjoint(Arrays.asList(str(o, "classIds").split(",")), Arrays.asList(p.get("classIds").split(","))))
                continue;
            if (given(p, "catId") && !p.get("catId").equals(str(o, "catId"))) continue;
            if (given(p, "organId") && !p.get("organId").equals(str(o, "organId"))) continue;
            out.add(o);
        }
        return out;
    }

    private static JsonObject page(JsonArray all, Map<String, String> p) {
        int size = number(p.get("pageSize"), 10);
        int index = number(p.get("pageIndex"), 0);
        if (size <= 0) size = 10;
        JsonArray part = new JsonArray();
        for (int i = Math.max(0, index) * size; i < Math.min(all.size(), (index + 1) * size); i++) part.add(all.get(i));
        JsonObject data = wrap("data", part);
        data.addProperty("pageCount", (all.size() + size - 1) / size);
        return ok(data);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("desc", "成功");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject fail(String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("desc", desc);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    // A criterion is missing when absent, blank, "null" or 0.
    private static boolean given(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null) return false;
        v = v.trim();
        p.put(key, v);
        return !v.isEmpty() && !v.equals("null") && !v.equals("0");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private File file(String name) {
        return new File(dir, name);
    }

    private JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file(name).toPath()), UTF_8));
    }

    private JsonArray array(String name) throws IOException {
        return read(name).getAsJsonArray();
    }
}
