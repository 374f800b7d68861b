// Stand-in for the app's backend, for runs and tests: an in-memory server loaded from data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Serves POST /BTCServer/Name and /BTCWXServer/Name (form posts with app and user credentials),
 * POST /api/app/name.do (JSON body) and POST /api/app/relay.do (dispatches on the body's url).
 */
public final class StubServer {

    // Message codes (MsgSympol); the app shows R.array.msgtest[nnn] for "J00nnn". Add new ones here.
    public static final String ERR_LOGIN = "J00001";          // user name or password wrong
    public static final String ERR_APP = "J00002";            // app credentials rejected
    public static final String ERR_CODE = "J00003";           // SMS validation code wrong or expired
    public static final String ERR_TEL_TAKEN = "J00004";      // telephone already registered
    public static final String ERR_TEL_UNKNOWN = "J00005";    // telephone not registered
    public static final String ERR_BRANCH_TAKEN = "J00006";   // branch number already taken
    public static final String ERR_MISMATCH = "J00007";       // passwords do not match
    public static final String ERR_EMPTY = "J00008";          // a required field is empty
    public static final String ERR_PARENT = "J00009";         // parent (assistant) branch number unknown
    public static final String ERR_MODULE_USER = "J00060";    // module list: UserNumber names no account
    public static final String ERR_MODULE_UNKNOWN = "J00061"; // module change: no such module
    public static final String ERR_MODULE_ACTION = "J00062";  // module change: action does not fit its status
    public static final String ERR_PACKAGE_VALUE = "J00040";  // package count or price not a positive number
    public static final String ERR_NO_PACKAGE = "J00041";     // package unknown at this place
    public static final String ERR_NO_MACHINE = "J00042";     // place has no machine of the package's kind to bind
    public static final String ERR_GIFT_PRICE = "J00043";     // gift price not a number
    public static final String ERR_NO_GIFT = "J00044";        // gift unknown
    public static final String ERR_MACHINE_UNKNOWN = "J00020"; // machine unknown (device area)
    public static final String ERR_BAD_NUMBER = "J00022";     // a number field is not a valid number (device area)
    public static final String ERR_OLD_PASSWORD = "J00050";   // old password does not match
    public static final String ERR_BALANCE = "J00051";        // withdrawal above the balance
    public static final String ERR_AMOUNT = "J00052";         // withdrawal amount invalid
    public static final String ERR_NO_WECHAT = "J00053";      // no WeChat account bound
    public static final String ERR_NO_PLACE = "J00054";       // place or place class unknown
    public static final String ERR_PLACE_IN_USE = "J00055";   // place still holds machines
    public static final String ERR_BOARD_UNKNOWN = "J00030";  // no such control board
    public static final String ERR_BOARD_TAKEN = "J00031";    // control board already registered
    public static final String ERR_BOARD_PLACE = "J00032";    // registering a board: no such place
    public static final String ERR_LIVE_STATE = "J00070";     // MachineList.do: LiveState not -1, 0 or 1
    public static final String ERR_WARN_ORDER = "J00090";     // refund: no such exception order
    public static final String ERR_WARN_REFUNDED = "J00091";  // refund: order already refunded
    public static final String ERR_WARN_COMPLAINT = "J00092"; // no such complaint
    public static final String ERR_WARN_MESSAGE = "J00093";   // no such pushed message
    public static final String ERR_NO_DESCRIBE = "J00100";    // no description text with that id
    public static final String ERR_HW_PASSWORD = "J00110";    // hardware parameters: parameter password wrong
    public static final String ERR_HW_RANGE = "J00111";       // hardware parameters: value outside min..max
    public static final String ERR_HW_GROUP = "J00112";       // hardware parameters: parameter not in the group saved

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Every area of the app registers its endpoints here. */
    private static void registerAreas(StubServer s) {
        AccountEndpoints.register(s);
        ModuleEndpoints.register(s);
        DiscountEndpoints.register(s);
        GiftEndpoints.register(s);
        ProfitEndpoints.register(s);
        DeviceEndpoints.register(s);
        WalletEndpoints.register(s);
        PlaceEndpoints.register(s);
        NewProfitEndpoints.register(s);
        BoardEndpoints.register(s);
        NewDeviceEndpoints.register(s);
        WarningEndpoints.register(s);
        NewWalletEndpoints.register(s);
        HwParamEndpoints.register(s);
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, Boolean> publicNames = new HashMap<>();
    private final JsonObject data;
    private HttpServer http;
    private ExecutorService pool;

    private StubServer(JsonObject data) {
        this.data = data;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with a fresh copy of the data file. */
    public static StubServer start(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/server/data.json");
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get(file), StandardCharsets.UTF_8)).getAsJsonObject();
        StubServer s = new StubServer(data);
        registerAreas(s);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live data, for tests that prepare or read what the server holds. */
    public JsonObject data() {
        return data;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers an endpoint; on /BTCServer and /BTCWXServer it requires app and user credentials. */
    public void on(String name, Handler handler) {
        handlers.put(name, handler);
        publicNames.put(name, false);
    }

    /** Registers an endpoint that checks only the app credentials. */
    public void onPublic(String name, Handler handler) {
        handlers.put(name, handler);
        publicNames.put(name, true);
    }

    /** {"MsgID":1,"MsgSympol":"","MsgText":"","Data":data} */
    public static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("MsgID", 1);
        o.addProperty("MsgSympol", "");
        o.addProperty("MsgText", "");
        o.add("Data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    /** {"MsgID":0,"MsgSympol":sympol,"MsgText":text,"Data":null} */
    public static JsonObject fail(String sympol, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("MsgID", 0);
        o.addProperty("MsgSympol", sympol);
        o.addProperty("MsgText", text);
        o.add("Data", JsonNull.INSTANCE);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseBody(ex, params);
            System.out.println(ex.getRequestMethod() + " " + path + " " + masked(params));
            JsonElement reply = dispatch(path, params);
            if (reply == null) {
                send(ex, 404, "{\"error\":\"unknown endpoint\"}");
            } else {
                send(ex, 200, GSON.toJson(reply));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, GSON.toJson(fail("", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    /** The reply for a path, or null when no endpoint serves it. */
    private JsonElement dispatch(String path, Map<String, String> params) throws Exception {
        String name;
        boolean checked;
        if (path.startsWith("/BTCServer/") || path.startsWith("/BTCWXServer/")) {
            name = path.substring(path.indexOf('/', 1) + 1);
            checked = true;
        } else if (path.equals("/api/app/relay.do")) {
            String url = params.get("url");
            if (url == null) return null;
            String target = URI.create(url.trim()).getPath();
            name = target == null ? "" : target.substring(target.lastIndexOf('/') + 1);
            checked = false;
        } else if (path.startsWith("/api/app/")) {
            name = path.substring("/api/app/".length());
            checked = false;
        } else {
            return null;
        }
        if (name.isEmpty() || name.equals("relay.do") || name.contains("/")) return null;
        if (checked == name.endsWith(".do")) return null; // ".do" names live under /api/app only
        Handler handler = handlers.get(name);
        if (handler == null) return null;
        synchronized (data) {
            JsonObject account = null;
            if (checked) {
                JsonObject app = Data.object(data, "app");
                if (!Objects.equals(Data.str(app, "AppNumber"), params.get("AppNumber"))
                        || !Objects.equals(Data.str(app, "AppPassword"), params.get("AppPassword"))) {
                    return fail(ERR_APP, "应用认证失败");
                }
                account = Data.find(Data.array(data, "accounts"), "UserNumber", params.get("UserNumber"));
                String given = params.get("UserPassword");
                if (account != null && (given == null || !given.equals(Aes.encode(Data.str(account, "Password"))))) {
                    account = null;
                }
                if (account == null && !publicNames.get(name)) {
                    return fail(ERR_LOGIN, "用户名或密码错误");
                }
            }
            return handler.handle(new Req(path, params, data, account));
        }
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads a urlencoded, multipart/form-data or JSON object body into params. */
    private static void parseBody(HttpExchange ex, Map<String, String> params) throws IOException {
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
        }
        if (raw.length == 0) return;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(raw, StandardCharsets.UTF_8);
        if (text.trim().startsWith("{")) {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonNull()) continue;
                params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else if (type.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(raw, type, params);
        } else {
            parseForm(text, params);
        }
    }

    private static void parseForm(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Text fields of a multipart body (file parts are kept as their text, which is enough here). */
    private static void parseMultipart(byte[] raw, String type, Map<String, String> params) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            int n = headers.indexOf("name=\"");
            if (n < 0) continue;
            String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            params.put(new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                    new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> masked(Map<String, String> params) {
        Map<String, String> m = new LinkedHashMap<>();
        params.forEach((k, v) -> m.put(k, k.toLowerCase().contains("password") ? "***" : v));
        return m;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on 127.0.0.1:" + s.port());
    }
}
