// Stand-in for the platform's HTTP servers (login, orders, cashier check, reports, web login, ad conversion):
// one small local server reached through the JVM's HTTP proxy settings. Every answer comes from the request
// and this server's own state.
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PlatformServer {
    /** One request as received: params are the query values and the JSON body's values. */
    public static class Request {
        public String host, path, key;
        public JSONObject params;
    }

    public int autoLoginMode = 1;
    public int payMode = 1;
    public String zoneId = "1";
    public boolean isChange = false;
    /** Null = silent; else one line per answered request. */
    public PrintStream echo;

    private HttpServer server;
    private final List<Request> requests = new ArrayList<Request>();
    private final Map<String, String> accounts = new HashMap<String, String>(); // platform:open_id -> account
    private final Map<String, String> devices = new HashMap<String, String>(); // account -> device code
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private final Map<String, String> tickets = new HashMap<String, String>(); // ticket -> account
    private final Map<String, JSONObject> adGames = new HashMap<String, JSONObject>(); // game_id -> ad ids, keys

    /** Starts on 127.0.0.1 and points the JVM's HTTP proxy at it. */
    public static PlatformServer start() {
        final PlatformServer s = new PlatformServer();
        try {
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                s.handle(exchange);
            }
        });
        s.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.server.getAddress().getPort()));
        return s;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The last request whose path ends with pathEnd, or null. */
    public synchronized Request last(String pathEnd) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.endsWith(pathEnd)) {
                return requests.get(i);
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        Object answer;
        Request r = new Request();
        try {
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.path = ex.getRequestURI().getPath();
            r.key = ex.getRequestHeaders().getFirst("key");
            String body = new String(readAll(ex.getRequestBody()), "UTF-8").trim();
            r.params = query(ex.getRequestURI().getRawQuery());
            JSONObject posted = new JSONObject(body.isEmpty() ? "{}" : body);
            for (Iterator<String> keys = posted.keys(); keys.hasNext();) {
                String key = keys.next();
                r.params.put(key, posted.get(key));
            }
            requests.add(r);
            if (r.path.endsWith("/check_package") && (r.key == null || r.key.isEmpty())) {
                answer = null;
                status = 403;
            } else {
                answer = answer(r.path, r.params);
                status = answer == null ? 404 : 200;
            }
            if (answer instanceof String) {
                type = "text/html; charset=utf-8";
            }
        } catch (Exception e) {
            answer = e.toString();
            status = 500;
        }
        if (status != 200) {
            type = "text/plain; charset=utf-8";
            answer = answer != null ? answer : status == 403 ? "forbidden: no key header" : "not found: " + r.path;
        }
        if (echo != null) {
            echo.println(r.host + " " + r.path + " " + r.params + " -> " + answer);
        }
        byte[] out = answer.toString().getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    /** A JSONObject, an HTML page (String), or null for an unknown path. */
    private Object answer(String p, JSONObject q) throws Exception {
        if (p.equals("/api/ly_user/auto_login")) {
            return code(0).put("mode", autoLoginMode);
        } else if (p.equals("/api/ysdk/login_verify")) {
            String openId = q.optString("open_id");
            if (openId.isEmpty() || q.optString("open_key").isEmpty()) {
                return code(1).put("message", "open_id and open_key are required");
            }
            String id = q.optString("platform") + ":" + openId;
            String account = accounts.get(id);
            boolean first = account == null;
            if (first) {
                account = "zx" + (10001 + accounts.size());
                accounts.put(id, account);
                devices.put(account, md5(q.optString("imei") + "|" + openId));
            }
            return code(0).put("login_account", account).put("session_id", random())
                    .put("device_id", devices.get(account)).put("register_flag", first ? 1 : 0);
        } else if (p.equals("/api/ysdk/active")) {
            String openId = q.optString("open_id");
            if (openId.isEmpty()) {
                return code(1).put("message", "open_id is required");
            }
            String account = accounts.get(q.optString("platform") + ":" + openId);
            return code(0).put("login_account", account == null ? "" : account).put("session_id", "")
                    .put("device_id", "").put("register_flag", 0);
        } else if (p.equals("/api/ysdk/pay_order")) {
            if (q.optInt("input_type") == 1) {
                if (!devices.containsKey(q.optString("user_id")) || !(q.optDouble("amount", 0) > 0)) {
                    return new JSONObject().put("result", 2);
                }
                String id = String.valueOf(100001 + orders.size());
                orders.put(id, new JSONObject(q.toString()));
                return new JSONObject().put("result", 0).put("order_id", id);
            }
            JSONObject order = orders.get(q.optString("order_id"));
            if (order == null) {
                return new JSONObject().put("result", 3);
            }
            order.put("payState", q.opt("payState"));
            return new JSONObject().put("result", 0).put("order_id", q.optString("order_id"));
        } else if (p.endsWith("/check_package")) {
            return code(0).put("mode", payMode)
                    .put("user_null", devices.containsKey(q.optString("login_account")) ? 0 : 1)
                    .put("payways", "alipay,wxpay").put("navi_url", "http://pay.game-platform.example/cashier")
                    .put("zoneId", zoneId).put("isChange", isChange);
        } else if (p.equals("/api/csdk/game_coin") || p.equals("/api/csdk/role_info")
                || p.equals("/api/csdk/report")) {
            return devices.containsKey(q.optString("login_account")) ? code(0).put("message", "ok")
                    : code(1).put("message", "unknown login_account");
        } else if (p.equals("/auto_login/select_user")) {
            String[] names = q.optString("user_name").split(",");
            for (int i = names.length - 1; i >= 0; i--) {
                String device = devices.get(names[i].trim());
                if (device != null && device.equals(q.optString("device_code"))) {
                    String ticket = random();
                    tickets.put(ticket, names[i].trim());
                    return code(0).put("data", ticket);
                }
            }
            return code(1).put("message", "no account of this device in user_name");
        } else if (p.equals("/phone/rhsdk/index.html")) {
            String account = tickets.remove(q.optString("select_user"));
            String call = account == null
                    ? "zendanix.onResult(-1, 1, " + JSONObject.quote("unknown or used ticket") + ", \"\", \"\");"
                    : "zendanix.onResult(0, 0, \"\", " + JSONObject.quote(account) + ", "
                            + JSONObject.quote(random()) + ");";
            return "<html><body><script>" + call + "</script></body></html>";
        } else if (p.equals("/api/sdk/tj_params")) {
            String gameId = q.optString("game_id");
            JSONObject ad = adGames.get(gameId);
            if (ad == null) {
                ad = new JSONObject().put("appid", String.valueOf(1100001 + adGames.size()))
                        .put("advertiser_id", String.valueOf(20001 + adGames.size()))
                        .put("sign_key", random().substring(0, 16)).put("encrypt_key", random().substring(0, 16));
                adGames.put(gameId, ad);
            }
            return code(0).put("data", ad);
        } else if (p.startsWith("/conv/app/") && p.endsWith("/conv") && p.length() > 15) {
            return conversion(p.substring(10, p.length() - 5), q.optString("v"));
        }
        return null;
    }

    /** Checks a conversion report: v decrypted with the appid's encrypt_key must carry a valid sign. */
    private JSONObject conversion(String appid, String v) throws Exception {
        JSONObject ad = null;
        for (JSONObject a : adGames.values()) {
            ad = a.getString("appid").equals(appid) ? a : ad;
        }
        if (ad == null) {
            return new JSONObject().put("ret", -1).put("msg", "unknown appid " + appid);
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(v);
        } catch (IllegalArgumentException e) {
            return new JSONObject().put("ret", -1).put("msg", "v is not Base64");
        }
        byte[] key = ad.getString("encrypt_key").getBytes("UTF-8");
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        String text = new String(data, "UTF-8");
        int at = text.lastIndexOf("&sign=");
        String qs = at < 0 ? "" : text.substring(0, at);
        if (!qs.matches("click_id=[^&]*&muid=[^&]*&conv_time=[^&]*")) {
            return new JSONObject().put("ret", -1).put("msg", "bad query string in v");
        }
        String sign = md5(ad.getString("sign_key") + "&GET&"
                + URLEncoder.encode("http://jump.t.l.qq.com/conv/app/" + appid + "/conv?" + qs, "UTF-8"));
        return sign.equals(text.substring(at + 6)) ? new JSONObject().put("ret", 0).put("msg", "ok")
                : new JSONObject().put("ret", -1).put("msg", "sign mismatch");
    }

    private static JSONObject code(int code) throws Exception {
        return new JSONObject().put("code", code);
    }

    private static JSONObject query(String raw) throws Exception {
        JSONObject q = new JSONObject();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
