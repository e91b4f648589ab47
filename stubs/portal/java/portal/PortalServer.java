// Stand-in for the city portal's web server: it serves every path the app calls from the files in
// stubs/portal/data (read on each request) and from what the app posted. The app reaches it as its HTTP
// proxy, so the host is ignored; repeated slashes in paths are folded. As its HTTPS proxy, tunnelPort()
// answers CONNECT and hands the tunnel to the same pages served over TLS with the certificate in
// stubs/portal/portal.p12, which the tests' JVM trusts (pom.xml).
package portal;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalServer {

    private final File dir;
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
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
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls(new File(dir.getParentFile(), "portal.p12"))));
        https.createContext("/", this::handle);
        https.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(this::acceptTunnels);
    }

    private static SSLContext tls(File store) throws IOException {
        char[] password = "portal-stand-in".toCharArray();
        try (InputStream in = new FileInputStream(store)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    private void acceptTunnels() {
        try {
            while (true) {
                Socket client = tunnel.accept();
                daemon(() -> connect(client));
            }
        } catch (IOException closed) {
            // stop() closed the socket
        }
    }

    // Reads the CONNECT request up to its blank line, whatever host it names, then joins the client
    // to the HTTPS side in both directions.
    private void connect(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int b, ends = 0; ends < 4 && (b = in.read()) >= 0; ) ends = b == '\r' || b == '\n' ? ends + 1 : 0;
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(UTF_8));
            daemon(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException closed) {
                    // either side has gone
                }
            });
            server.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException closed) {
            // either side has gone
        }
    }

    /** Starts serving on 127.0.0.1; port 0 takes any free port. */
    public static PortalServer start(int port) throws IOException {
        File dir = new File(System.getProperty("portal.data", "stubs/portal/data"));
        if (!dir.isDirectory()) dir = new File("data");
        return new PortalServer(port, dir.getAbsoluteFile());
    }

    public static void main(String[] args) throws IOException {
        PortalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("portal stand-in on 127.0.0.1:" + server.port() + " (HTTPS tunnel " + server.tunnelPort() + "), data " + server.dir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The port to give the app as its HTTPS proxy. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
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
        for (JsonElement e : array("messages.json")) messages.add(e.getAsJsonObject());
        nextMessageId = 100001;
    }

    /** The code the last "SMS" to this phone carried, or null. */
    public synchronized String lastSmsCode(String phone) {
        return codes.get(phone);
    }

    private void handle(HttpExchange ex) throws IOException {
        String uri = ex.getRequestURI().toString().replaceFirst("^[a-zA-Z]+://[^/?]*", "");
        int q = uri.indexOf('?');
        String path = (q < 0 ? uri : uri.substring(0, q)).replaceAll("/+", "/");
        int status = 200;
        String type = "text/plain;charset=UTF-8";
        Object reply;
        try {
            Map<String, String> p = form(q < 0 ? "" : uri.substring(q + 1));
            if ("POST".equals(ex.getRequestMethod())) p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
            reply = route(path, p);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = e.toString().getBytes(UTF_8);
        }
        if (reply == null) {
            status = 404;
            reply = ("no such path: " + path).getBytes(UTF_8);
        } else if (!(reply instanceof byte[])) {
            type = reply instanceof String ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8";
            reply = reply.toString().getBytes(UTF_8);
        } else if (status == 200 && path.endsWith(".apk")) {
            type = "application/vnd.android.package-archive";
        }
        byte[] body = (byte[]) reply;
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // A put() body, else JsonElement (JSON), String (HTML), byte[] (a file) or null (404).
    private synchronized Object route(String path, Map<String, String> p) {
        if (puts.containsKey(path)) return puts.get(path);
        if (path.startsWith("/mobile/column/")) {
            JsonArray list = column(path.substring(path.lastIndexOf('/') + 1));
            return list == null ? status(0, "栏目不存在") : page(list, p);
        }
        switch (path) {
        case "/apk/version.txt":
        case "/apk/app.apk":
            return bytes(path.substring(5));
        case "/mobile/getConfigList":
            return ok(array("categories.json"));
        case "/mobile/getOnlineWorkConfigList":
            return ok(array("services.json"));
        case "/mobile/getPublicClassify":
            return ok(array("classify.json"));
        case "/mobile/getPublicCatalog":
            return ok(array("catalog.json"));
        case "/mobile/getPublicTopCatalog":
            return ok(array("top_catalog.json"));
        case "/mobile/getPublicInstitution":
            return page(array("institutions.json"), p);
        case "/mobile/getPublicAnnualReport":
            return page(array("annual_reports.json"), p);
        case "/mobile/getRetrievalPublicContent":
            return page(search(p), p);
        case "/mobile/getInteractInfo":
            return ok(wrap("mobileNetWorkVOs", array("interact_info.json")));
        case "/mobile/getInteractionConfigListCZ":
            JsonArray columns = array("interaction.json");
            for (JsonElement e : columns) {
                JsonObject c = e.getAsJsonObject();
                JsonArray first = column(str(c, "indicatorId"));
                if (first == null || str(c, "code").matches("messageBoard|guestBook")) continue;
                while (first.size() > 3) first.remove(3);
                c.add("data", first);
            }
            return ok(wrap("interaction", columns));
        case "/mobile/getGuestbookUnit":
            JsonElement board = read("guestbook.json").getAsJsonObject().get(arg(p, "columnId"));
            return board == null ? status(0, "该留言栏目不存在") : ok(board);
        case "/mobile/saveMessageBoard":
            return saveMessage(p);
        case "/mobile/getMessageBoardPage":
            JsonArray list = new JsonArray();
            String isReply = arg(p, "isReply");
            for (JsonObject m : messages) {
                if (arg(p, "userId").equals(str(m, "userId")) && (isReply.isEmpty() || isReply.equals(str(m, "isReply"))))
                    list.add(m);
            }
            return page(list, p);
        case "/mobile/getSmsCode":
            String phone = arg(p, "phone");
            if (!phone.matches("1\\d{10}")) return status(0, "请输入正确的手机号码");
            // Unlike a real SMS service, nothing is sent to the phone here. The code is only
            // printed to standard output and kept in codes, where lastSmsCode() and checkPhoneCode
            // read it. Each request makes a new random code of six digits, zero-padded, which
            // replaces any earlier code for the same phone.
            codes.put(phone, String.format("%06d", new Random().nextInt(1000000)));
            System.out.println("[portal] SMS to " + phone + ": 您的验证码是 " + codes.get(phone));
            return ok(null);
        case "/mobile/checkPhoneCode":
            return arg(p, "code").equals(codes.get(arg(p, "phone"))) ? ok(null) : status(0, "验证码错误");
        case "/mobile/checkLogin":
            if (!given(p, "account") || !given(p, "password")) return status(0, "请输入账号和密码");
            for (JsonElement e : array("users.json")) {
                JsonObject u = e.getAsJsonObject();
                if (p.get("account").equals(str(u, "account")) && p.get("password").equals(str(u, "password"))) {
                    u.remove("password");
                    return ok(u);
                }
            }
            return status(0, "账号或密码错误");
        case "/mobile/getPublicInstitutionInfo":
            JsonArray all = array("institutions.json");
            all.addAll(array("annual_reports.json"));
            for (JsonElement e : all) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "id").equals(p.get("id")))
                    return "<html><meta charset=\"utf-8\"><h3>" + str(o, "title") + "</h3><p>"
                            + str(o, "publishDate") + "</p></html>";
            }
            return null;
        case "/mobile/getPublicGuide":
            return new String(bytes("guide.html"), UTF_8);
        default:
            return null;
        }
    }

    // articles.json's column, else a getInteractInfo group's items, else a board's public messages
    private JsonArray column(String id) {
        JsonElement list = read("articles.json").getAsJsonObject().get(id);
        if (list != null) return list.getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement g : array("interact_info.json")) {
            if (!id.equals(str(g.getAsJsonObject(), "id"))) continue;
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("mobileNetWorkVOs"))
                out.add(article(e.getAsJsonObject(), "title", "url", "date"));
            return out;
        }
        for (JsonObject m : messages) {
            if (id.equals(str(m, "columnId")) && !"0".equals(str(m, "isPublic")))
                out.add(article(m, "title", "uri", "createDate"));
        }
        return read("guestbook.json").getAsJsonObject().has(id) ? out : null;
    }

    // An item as an article: its id, and name, url and date from the fields so named.
    private static JsonObject article(JsonObject o, String name, String url, String date) {
        JsonObject a = wrap("id", o.get("id"));
        a.addProperty("name", str(o, name));
        a.addProperty("url", str(o, url));
        a.addProperty("date", str(o, date));
        return a;
    }

    private JsonObject saveMessage(Map<String, String> p) {
        if (arg(p, "title").isEmpty()) return status(0, "留言标题不能为空");
        if (arg(p, "content").isEmpty()) return status(0, "留言内容不能为空");
        int id = nextMessageId++;
        JsonObject m = new JsonObject();
        p.forEach(m::addProperty);
        m.addProperty("id", id);
        m.addProperty("isReply", "0");
        m.addProperty("uri", "http://www.city-portal.example/m/" + id);
        m.addProperty("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        messages.add(0, m);
        return ok(null);
    }

    /** information.json narrowed by every criterion that is given. */
    private JsonArray search(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array("information.json")) {
            JsonObject o = e.getAsJsonObject();
            String date = str(o, "publishDate").replaceFirst("(.{10}).+", "$1");
            if (given(p, "keyWord") && !str(o, "title").contains(p.get("keyWord"))
                    || given(p, "organName") && !str(o, "organName").contains(p.get("organName"))
                    || given(p, "fileNum") && !str(o, "fileNum").contains(p.get("fileNum"))
                    || given(p, "startDate") && date.compareTo(p.get("startDate")) < 0
                    || given(p, "endDate") && date.compareTo(p.get("endDate")) > 0
                    || given(p, "classIds")
                            && Collections.disjoint(List.of(str(o, "classIds").split(",")), List.of(p.get("classIds").split(",")))
                    || given(p, "catId") && !p.get("catId").equals(str(o, "catId"))
                    || given(p, "organId") && !p.get("organId").equals(str(o, "organId")))
                continue;
            out.add(o);
        }
        return out;
    }

    // A criterion is missing when absent, blank, "null" or 0.
    private static boolean given(Map<String, String> p, String key) {
        return !arg(p, key).matches("|null|0");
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
        JsonObject o = status(1, "成功");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject status(int status, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("desc", desc);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(String s, int otherwise) {
        return s != null && s.matches("-?\\d{1,9}") ? Integer.parseInt(s) : otherwise;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        for (String kv : s.split("&")) {
            String[] pair = kv.split("=", 2);
            if (!kv.isEmpty()) m.put(decode(pair[0]), pair.length > 1 ? decode(pair[1]).trim() : "");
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

    private byte[] bytes(String name) {
        try {
            return Files.readAllBytes(new File(dir, name).toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonElement read(String name) {
        return JsonParser.parseString(new String(bytes(name), UTF_8));
    }

    private JsonArray array(String name) {
        return read(name).getAsJsonArray();
    }
}
