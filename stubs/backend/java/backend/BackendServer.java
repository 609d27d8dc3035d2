/*
 * Stand-in for the app's backend server (it cannot be had): answers the calls of core.api from
 * stubs/backend/data.json on the address of the manifest's API_HOST (127.0.0.1 only), in the JSON
 * shapes the app's callbacks parse, and serves the placeholder images the data names and the
 * find page (HTML goods pages) that the 发现 tab shows.
 * Run from the project directory: tests call start(); main starts it and keeps it running.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendServer {
    static final String SHORT = "https://s.click.taobao.com/";
    static final String WARE = "sid sname sicon mtype sprice syprice coupon sales fcode";
    static final String MATERIEL = "itemId=sid title=sname pict_url=sicon zk_final_price=sprice reserve_price=syprice"
            + " coupon_amount=coupon volume=sales user_type=mtype fcode";
    static final String SEARCH = "item_id=sid title=sname pict_url=sicon white_image=sicon zk_final_price=sprice"
            + " reserve_price=syprice coupon volume=sales user_type=mtype fcode shop_title=shop provcity=city";
    /** A guess-you-like item also carries the ware's fields (the app opens the ware from them). */
    static final String GUESS = WARE + " pict_url=sicon tao_title=sname user_type=mtype coupon_info_money=coupon"
            + " size=sprice volume=sales";

    private static JSONObject data;
    private static String base;
    private static int reports;
    private static final List<Map<String, String>> actives = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend stand-in on " + base);
    }

    /**
     * Starts the server once per JVM (the mark is a system property, so a second Robolectric
     * sandbox that loads this class again does not bind the port twice).
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty("backend.base") != null) {
            return;
        }
        File dir = new File(System.getProperty("user.dir"));
        data = JSON.parseObject(read(new File(dir, "stubs/backend/data.json")));
        Matcher host = Pattern.compile("\"API_HOST\"\\s+android:value=\"(http://127\\.0\\.0\\.1:(\\d+))\"")
                .matcher(read(new File(dir, "src/main/AndroidManifest.xml")));
        if (!host.find()) {
            throw new IOException("no API_HOST http://127.0.0.1:PORT in src/main/AndroidManifest.xml");
        }
        base = host.group(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(host.group(2))), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        System.setProperty("backend.base", base);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            body = png(path.hashCode());
            type = "image/png";
        } else if (path.equals("/find") || path.equals("/find/item")) {
            String html = find(path, params(exchange.getRequestURI().getRawQuery()));
            status = html == null ? 404 : 200;
            body = (html == null ? "<p>no such page</p>" : html).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                q.putAll(params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            boolean errorShape = path.matches("/(convert|smart|search|detail)");
            Object out;
            try {
                synchronized (BackendServer.class) {
                    out = answer(path, q);
                }
            } catch (RuntimeException e) {
                out = errorShape ? err(400, "bad request: " + e.getMessage()) : fail(400, "bad request: " + e.getMessage());
            }
            if (out == null) {
                status = 404;
                out = fail(404, "no such path: " + path);
            }
            // Paths in the data become addresses on this server.
            body = JSON.toJSONString(out).replace("\"/img/", "\"" + base + "/img/").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    private static Object answer(String path, Map<String, String> q) {
        switch (path) {
            case "/version": {
                JSONObject latest = data.getJSONObject("version");
                JSONObject version = new JSONObject();
                version.put("vscode", latest.getIntValue("vscode"));
                // An app more than one version behind must update.
                version.put("forcea", latest.getIntValue("vscode") - num(q, "vscode") > 1 ? 1 : latest.getIntValue("forcea"));
                if (latest.getIntValue("vscode") > num(q, "vscode")) {
                    version.put("src", base + latest.getString("src"));
                }
                return ok(version);
            }
            case "/active": {
                JSONObject counts = new JSONObject();
                counts.put("reports", ++reports);
                counts.put("actives", actives.size());
                return ok(counts);
            }
            case "/active/upload": {
                need(q, "imei");
                need(q, "date");
                actives.add(q);
                JSONObject counts = new JSONObject();
                counts.put("actives", actives.size());
                return ok(counts);
            }
            case "/wares": {
                int cat = num(q, "type"), sub = num(q, "sub");
                num(q, "sort");
                num(q, "order");
                if (category(cat) == null) {
                    return fail(404, "no category " + cat);
                }
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject g : goods()) {
                    if (g.getIntValue("cat") == cat && g.getIntValue("sub") == sub) {
                        found.add(g);
                    }
                }
                return ok(map(page(found, q), WARE));
            }
            case "/section": {
                JSONArray sids = data.getJSONObject("sections").getJSONArray("" + num(q, "section"));
                return sids == null ? fail(404, "no section " + q.get("section")) : ok(map(items(sids), WARE));
            }
            case "/material": {
                JSONArray sids = data.getJSONObject("materials").getJSONArray(need(q, "mid"));
                return sids == null ? fail(404, "no material list " + q.get("mid")) : ok(map(page(items(sids), q), MATERIEL));
            }
            case "/assorts":
            case "/page":
                return ok(data.getJSONArray("categories"));
            case "/banners":
                return ok(data.getJSONArray("banners"));
            case "/guess": {
                List<JSONObject> list = map(items(data.getJSONArray("guess")), GUESS);
                for (JSONObject g : list) {
                    g.put("quanhou_jiage", Math.round((g.getDoubleValue("sprice") - g.getDoubleValue("coupon")) * 100) / 100.0);
                }
                return ok(list);
            }
            case "/register": {
                String phone = need(q, "phone");
                return phone.matches("[0-9]{11}") ? ok(phone) : fail(400, "bad phone number " + phone);
            }
            case "/convert": {
                JSONObject g = good(need(q, "sid"));
                if (g == null) {
                    return err(404, "item not found");
                }
                String core = code(g);
                JSONObject links = new JSONObject();
                links.put("coupon_short_url", SHORT + core);
                links.put("coupon_click_url", "https://uland.taobao.com/coupon/edetail?itemId=" + g.getString("sid"));
                links.put("sclick_url", (g.getIntValue("mtype") == 1 ? "https://detail.tmall.com" : "https://item.taobao.com")
                        + "/item.htm?id=" + g.getString("sid"));
                links.put("tbk_pwd", "￥" + core + "￥");
                JSONObject out = err(0, "");
                out.put("result", g.getFloatValue("coupon") > 0 ? 1 : 0);
                out.put("data", links);
                return out;
            }
            case "/smart": {
                String text = need(q, "content").trim();
                String core = text.startsWith(SHORT) ? text.substring(SHORT.length())
                        : text.length() == 13 && text.charAt(0) == text.charAt(12) ? text.substring(1, 12) : null;
                if (core == null) {
                    q.put("page", "1");
                    q.put("size", "20");
                    return search(text, q);
                }
                JSONObject g = core.matches("K[0-9a-z]{10}") ? good("" + Long.parseLong(core.substring(1), 36)) : null;
                if (g == null) {
                    return err(404, "item not found");
                }
                JSONObject out = err(0, "");
                out.put("search_type", 2);
                out.put("result", 1);
                out.put("data", map(List.of(g), SEARCH).get(0));
                return out;
            }
            case "/search":
                return search(need(q, "keyword"), q);
            case "/recommend":
                return ok(map(page(goods(), q), WARE));
            case "/detail": {
                JSONObject g = good(need(q, "sid"));
                if (g == null) {
                    return err(404, "item not found");
                }
                JSONObject images = new JSONObject();
                images.put("images", g.getJSONArray("images"));
                JSONObject out = err(0, "");
                out.put("data", images);
                return out;
            }
            default:
                return null;
        }
    }

    /** Keyword search: titles holding the keyword, one page of them and their total. */
    private static JSONObject search(String keyword, Map<String, String> q) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : goods()) {
            if (g.getString("sname").toLowerCase().contains(keyword.toLowerCase())) {
                found.add(g);
            }
        }
        JSONObject out = err(0, "");
        out.put("search_type", 1);
        out.put("total_results", found.size());
        out.put("result_list", map(page(found, q), SEARCH));
        return out;
    }

    /** The find page: the first goods, each linking to a page of its own (null for an unknown sid). */
    private static String find(String path, Map<String, String> q) {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        if (path.equals("/find")) {
            html.append("<h3>发现好货</h3>");
            for (JSONObject g : goods().subList(0, 5)) {
                html.append("<p><a href=\"/find/item?sid=").append(g.getString("sid")).append("\">")
                        .append(g.getString("sname")).append("</a></p>");
            }
        } else {
            JSONObject g = good(q.getOrDefault("sid", ""));
            if (g == null) {
                return null;
            }
            html.append("<h3>").append(g.getString("sname")).append("</h3><img src=\"").append(base)
                    .append(g.getString("sicon")).append("\"><p>￥").append(g.getString("sprice"))
                    .append(" 券 ").append(g.getString("coupon")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    /** The 11 characters inside an item's code: K and its id in base 36, padded to 10. */
    static String code(JSONObject g) {
        String id = Long.toString(Long.parseLong(g.getString("sid")), 36);
        return "K" + "0000000000".substring(id.length()) + id;
    }

    private static List<JSONObject> goods() {
        return data.getJSONArray("goods").toJavaList(JSONObject.class);
    }

    private static JSONObject good(String sid) {
        for (JSONObject g : goods()) {
            if (g.getString("sid").equals(sid)) {
                return g;
            }
        }
        return null;
    }

    private static List<JSONObject> items(JSONArray sids) {
        List<JSONObject> list = new ArrayList<>();
        for (Object sid : sids) {
            list.add(good((String) sid));
        }
        return list;
    }

    private static JSONObject category(int key) {
        for (JSONObject c : data.getJSONArray("categories").toJavaList(JSONObject.class)) {
            if (c.getIntValue("key") == key) {
                return c;
            }
        }
        return null;
    }

    /** Page "page" (from 1) of "size" items; past the end it is empty. */
    private static List<JSONObject> page(List<JSONObject> list, Map<String, String> q) {
        int page = num(q, "page"), size = num(q, "size");
        if (page < 1 || size < 1) {
            throw new IllegalArgumentException("page and size start at 1");
        }
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    /** Copies each item into a bean's shape; "name=field" renames, a bare name keeps it. */
    private static List<JSONObject> map(List<JSONObject> list, String shape) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : list) {
            JSONObject bean = new JSONObject(true);
            for (String pair : shape.split(" ")) {
                String[] kv = pair.split("=");
                bean.put(kv[0], g.get(kv[kv.length - 1]));
            }
            out.add(bean);
        }
        return out;
    }

    private static JSONObject ok(Object value) {
        JSONObject out = new JSONObject(true);
        out.put("code", 1);
        out.put("data", value);
        return out;
    }

    private static JSONObject fail(int code, String message) {
        JSONObject out = new JSONObject(true);
        out.put("code", code);
        out.put("message", message);
        return out;
    }

    private static JSONObject err(int error, String msg) {
        JSONObject out = new JSONObject(true);
        out.put("error", error);
        out.put("msg", msg);
        return out;
    }

    private static String need(Map<String, String> q, String name) {
        String value = q.get(name);
        if (value == null || value.trim().isEmpty()) {
            throw new IllegalArgumentException("no " + name);
        }
        return value;
    }

    private static int num(Map<String, String> q, String name) {
        return Integer.parseInt(need(q, name));
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    /** A 120 x 120 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 120 * 120; i++) {
            image.setRGB(i % 120, i / 120, rgb | 0x404040);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
