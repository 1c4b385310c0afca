/*
 * StubServer: a replacement, written for this project, for the app's company-data web service,
 * its key service and its config service, which can't be had here. It serves the data in
 * stubs/data/stub-data.json (companies, agreements, pages, configs) on 127.0.0.1, using only the
 * JDK's HttpServer and Gson 2.10.1. Company rows in the file are arrays whose column names are
 * given by its "fields" section (a null there is sent as null); relative URLs in the file are made absolute from the Host header.
 */
package com.stub.server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final String JSON = "application/json; charset=utf-8";
    private static final String[] LIST_FIELDS = {"creditno", "legalperson", "name", "nicid", "regaddress",
            "regcapital", "regdate", "regionid", "regno", "status", "type"};
    private static final String[] BASIC_FIELDS = {"name", "creditno", "status", "type", "scope", "legalperson",
            "startdate", "regcapital", "regcapitalcur", "regaddress", "reccap", "regno", "orgno", "nic1name",
            "email", "islisted", "listeddate"};
    private static final String[][] NESTED = {{"executives", "executive"}, {"shareholders", "shareholder"},
            {"changerecords", "changerecord"}};

    private final JsonObject data;
    private final List<JsonObject> companies = new ArrayList<>();
    private final Map<String, JsonObject> byCreditNo = new HashMap<>();
    private final String appKey = randomKey();
    private final JsonObject keys = new JsonObject();
    private final byte[] logo;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private HttpServer server;

    private StubServer(String dataFile) throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of(dataFile), UTF_8)).getAsJsonObject();
        JsonObject fields = data.getAsJsonObject("fields");
        for (JsonElement row : data.getAsJsonArray("companies")) {
            JsonObject c = zip(fields.getAsJsonArray("company"), row.getAsJsonArray());
            for (String[] n : NESTED) { // nested lists are arrays of rows too; absent means empty
                JsonArray rows = new JsonArray();
                if (c.get(n[0]) instanceof JsonArray a) for (JsonElement e : a) rows.add(zip(fields.getAsJsonArray(n[1]), e.getAsJsonArray()));
                c.add(n[0], rows);
            }
            for (JsonElement e : c.getAsJsonArray("executives")) if (!e.getAsJsonObject().has("pic")) e.getAsJsonObject().addProperty("pic", "");
            companies.add(c);
            byCreditNo.put(str(c, "creditno"), c);
        }
        keys.addProperty("appkey", appKey);
        for (String k : new String[]{"ak", "sk", "callshow_ak", "baidu_ak", "baidu_sk"}) keys.addProperty(k, randomKey());
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x3B7DDD));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        logo = png.toByteArray();
    }

    public static StubServer start(int port) { return start(port, "stubs/data/stub-data.json"); }

    public static StubServer start(int port, String dataFile) {
        try {
            StubServer s = new StubServer(dataFile);
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.server.createContext("/", s::handle);
            s.server.setExecutor(s.pool);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public String appKey() { return appKey; }
    public void stop() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) {
        StubServer s = args.length > 1 ? start(Integer.parseInt(args[0]), args[1])
                : start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            String host = Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + port());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            boolean get = method.equals("GET");
            JsonObject answer = get && path.startsWith("/company/") ? company(path.substring(9), q, host) : null;
            if (get && path.equals("/key/account")) {
                if (q.getOrDefault("appname", "").isEmpty()) send(ex, 400, msg("appname required"));
                else send(ex, 200, keys);
            } else if (answer != null) {
                send(ex, 200, answer);
            } else if (get && path.matches("/logo/[^/]+\\.png") && byCreditNo.containsKey(path.substring(6, path.length() - 4))) {
                send(ex, 200, "image/png", logo);
            } else if (get && path.matches("/pages/[^/]+\\.html") && data.getAsJsonObject("pages").get(path.substring(7, path.length() - 5)) instanceof JsonObject p) {
                String t = esc(str(p, "title"));
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + t + "</title></head><body><h3>" + t
                        + "</h3><p>" + esc(str(p, "body")) + "</p></body></html>").getBytes(UTF_8));
            } else if (get && path.equals("/config/agreement")) {
                JsonArray list = data.getAsJsonArray("agreements").deepCopy();
                for (JsonElement e : list) e.getAsJsonObject().addProperty("protocolUrl", absolute(host, str(e.getAsJsonObject(), "protocolUrl")));
                send(ex, 200, config(list));
            } else if (method.equals("POST") && path.equals("/config/get")) {
                send(ex, 200, configGet(new String(ex.getRequestBody().readAllBytes(), UTF_8), host));
            } else {
                send(ex, 404, msg("not found"));
            }
        } catch (Exception e) {
            try { send(ex, e instanceof IllegalArgumentException ? 400 : 500, msg(String.valueOf(e.getMessage()))); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    /** The company endpoints; null for an unknown operation (404). */
    private JsonObject company(String op, Map<String, String> q, String host) {
        if (!Set.of("list", "detail", "shareholder", "changerecord").contains(op)) return null;
        if (!appKey.equals(q.get("appkey"))) return obj("status", 101, "msg", "appkey错误");
        if (op.equals("list")) {
            String keyword = q.getOrDefault("keyword", "");
            int page = Math.max(1, number(q.get("page"), 1)), size = Math.max(1, number(q.get("pagesize"), 10));
            List<JsonObject> hits = keyword.isEmpty() ? List.of()
                    : companies.stream().filter(c -> str(c, "name").contains(keyword)).toList();
            long from = (long) (page - 1) * size;
            if (from >= hits.size()) return noInfo();
            JsonArray list = new JsonArray();
            hits.subList((int) from, (int) Math.min(hits.size(), from + size)).forEach(c -> list.add(pick(c, LIST_FIELDS)));
            return ok(obj("keyword", keyword, "total", hits.size(), "list", list));
        }
        JsonObject c = byCreditNo.get(q.getOrDefault("creditno", ""));
        if (c == null) return obj("status", 201, "msg", "企业不存在");
        if (op.equals("detail")) {
            JsonObject basic = pick(c, BASIC_FIELDS);
            basic.addProperty("logo", "http://" + host + "/logo/" + str(c, "creditno") + ".png");
            return ok(obj("basic", basic));
        }
        if (op.equals("shareholder")) return ok(obj("executive", c.get("executives").deepCopy(), "shareholder", c.get("shareholders").deepCopy()));
        JsonArray records = c.getAsJsonArray("changerecords");
        return records.isEmpty() ? noInfo() : ok(obj("changerecord", records.deepCopy()));
    }

    private JsonObject configGet(String body, String host) {
        JsonElement req;
        try { req = JsonParser.parseString(body); } catch (JsonParseException e) { req = JsonNull.INSTANCE; }
        String key = req instanceof JsonObject o && o.get("configKey") instanceof JsonPrimitive p ? p.getAsString() : "";
        if (!(data.getAsJsonObject("configs").get(key) instanceof JsonObject stored)) return obj("code", 404, "msg", "配置不存在", "data", null);
        JsonObject value = stored.getAsJsonObject("value").deepCopy();
        if (value.get("downloadUrl") instanceof JsonPrimitive u) value.addProperty("downloadUrl", absolute(host, u.getAsString()));
        return config(obj("configKey", key, "configValue", GSON.toJson(value), "status", stored.get("status")));
    }

    private static JsonObject zip(JsonArray names, JsonArray values) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < names.size() && i < values.size(); i++) o.add(names.get(i).getAsString(), values.get(i));
        return o;
    }

    private static JsonObject pick(JsonObject c, String[] names) {
        JsonObject o = new JsonObject();
        for (String n : names) o.add(n, c.get(n) instanceof JsonNull ? JsonNull.INSTANCE : new JsonPrimitive(str(c, n)));
        return o;
    }

    private static String str(JsonObject o, String name) { return o.get(name) instanceof JsonPrimitive p ? p.getAsString() : ""; }

    /** Builds a JSON object from name/value pairs (JsonElement, String, Number, Boolean or null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonObject ok(JsonObject result) { return obj("status", 0, "msg", "查询成功", "result", result); }

    /** "No information": result is an empty string on purpose, as the app treats that as "no results". */
    private static JsonObject noInfo() { return obj("status", 205, "msg", "没有信息", "result", ""); }

    private static JsonObject config(JsonElement payload) { return obj("code", 200, "msg", "success", "data", payload); }

    private static JsonObject msg(String text) { return obj("msg", text); }

    private static String absolute(String host, String url) {
        return url.matches("(?i)https?://.*") ? url : "http://" + host + "/" + url.replaceFirst("^/+", "");
    }

    private static int number(String s, int fallback) {
        try { return s == null ? fallback : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return fallback; }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty()) m.putIfAbsent(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    private static String randomKey() { return UUID.randomUUID().toString().replace("-", ""); }

    private static void send(HttpExchange ex, int code, JsonObject body) throws IOException { send(ex, code, JSON, GSON.toJson(body).getBytes(UTF_8)); }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
