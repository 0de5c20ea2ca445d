/*
 * Routes every request by its exact path to a handler that the area classes register through api,
 * userApi or route; start() registers them and then opens both listeners on one daemon thread, so
 * handlers run one at a time over the shared in-memory maps. Each exchange becomes a Request whose
 * params come from the query string and from either a urlencoded or a multipart body, with
 * multipart file parts kept as Upload lists. A handler's result is sent as raw bytes if it is a
 * byte[], as is if it is a String, and as Gson JSON otherwise; an unknown path answers 404 and a
 * thrown exception answers 500. userApi handlers look up the session by the apikey header or
 * parameter, which login() issues, and answer code 99 when none matches.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend: http on port 80 and https on 443 (keystore stubs/server/server.p12),
 * data in memory. Each area of the app adds its endpoints in its own class, registered in routes().
 * Answers have the shape {"code":1,"msg":...,"data":...}; code 0 is a failure, 99 asks to log in.
 */
public class Server {

    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    public interface UserHandler {
        Object handle(Request req, User user) throws Exception;
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    public static final String HOST = "http://api.app.example";

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static ExecutorService executor;

    // users by id, sessions by api key, SMS codes by phone and purpose
    public static final Map<Integer, User> USERS = new ConcurrentHashMap<>();
    public static final Map<String, User> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, String> SMS_CODES = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static void main(String[] args) throws Exception {
        start();
    }

    /** Starts both servers once; later calls do nothing while they run. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        routes();
        String keystore = System.getProperty("server.keystore", "stubs/server/server.p12");
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        // one thread for both servers, so handlers never run at the same time
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(80), 0);
        https = HttpsServer.create(new InetSocketAddress(443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", Server::dispatch);
            s.setExecutor(executor);
            s.start();
        }
        System.out.println("server: listening on http://*:80 and https://*:443 (" + keystore + ")");
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            https.stop(0);
            executor.shutdown();
            http = null;
            https = null;
            System.out.println("server: stopped");
        }
    }

    /** Each area registers its endpoints here. */
    private static void routes() {
        AppApi.routes();
        AccountApi.routes();
        CollegeApi.routes();
        AddApi.routes();
        PeopleApi.routes();
        ExtendApi.routes();
        NotebookApi.routes();
        MineApi.routes();
        BrandApi.routes();
    }

    /** Path of an endpoint from its key in the /app/apis list, e.g. auth_login -> /auth/login. */
    public static String path(String key) {
        return "/" + key.replace('_', '/');
    }

    public static void route(String path, Handler handler) {
        HANDLERS.put(path, handler);
    }

    public static void api(String key, Handler handler) {
        route(path(key), handler);
    }

    /** An endpoint that needs the session of a logged-in user (the "apikey" header). */
    public static void userApi(String key, UserHandler handler) {
        api(key, req -> {
            User user = req.user();
            return user == null ? answer(99, "请先登录", null) : handler.handle(req, user);
        });
    }

    public static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    public static Map<String, Object> ok(String msg, Object data) {
        return answer(1, msg, data);
    }

    public static Map<String, Object> ok(Object data) {
        return answer(1, "成功", data);
    }

    public static Map<String, Object> fail(String msg) {
        return answer(0, msg, null);
    }

    // ---- SMS codes ----

    /** Makes a code for this phone and purpose (the "tpl" sent), keeps and prints it. */
    public static String sendSms(String phone, String tpl) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS_CODES.put(phone + "|" + tpl, code);
        System.out.println("server: SMS to " + phone + " (" + tpl + "): " + code);
        return code;
    }

    /** The last code sent to this phone for this purpose, or null; what a test types in. */
    public static String smsCode(String phone, String tpl) {
        return SMS_CODES.get(phone + "|" + tpl);
    }

    /** True when the code matches; a matched code is used up. */
    public static boolean checkSms(String phone, String tpl, String code) {
        return code != null && SMS_CODES.remove(phone + "|" + tpl, code);
    }

    // ---- users ----

    public static User userByPhone(String phone) {
        for (User user : USERS.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** Starts a new session for the user and answers its api key. */
    public static String login(User user) {
        if (user.apikey != null) {
            SESSIONS.remove(user.apikey);
        }
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder key = new StringBuilder();
        for (byte b : bytes) {
            key.append(String.format("%02x", b));
        }
        user.apikey = key.toString();
        SESSIONS.put(user.apikey, user);
        return user.apikey;
    }

    /** A user; the public fields are the profile the app reads (bean UserInfoBean.UserInfoData). */
    public static class User {
        public int id;
        public String name;
        public String sex;
        public int indid;
        public String industry;
        public String company;
        public String position;
        public String province;
        public String city;
        public String address;
        public String register_url;
        public String longitude;
        public String latitude;
        public String avatar;
        public String phone;
        public String notice;
        public String qrcode;
        public String telephone;
        public String email;
        public String qq;
        public String wechat;
        public int privacy = 1;
        public String last_time;
        public String create_time;
        public int ecurrency;
        public int follow;
        public int hot;
        public int rec_uid;
        public String rec_uname;
        public int account;
        // not sent
        public transient String password;
        public transient String apikey;
        public transient int newInfo;
    }

    // ---- requests ----

    public static class Upload {
        public String filename;
        public byte[] bytes;
    }

    public static class Request {
        public final HttpExchange exchange;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, List<Upload>> files = new HashMap<>();

        Request(HttpExchange exchange) throws Exception {
            this.exchange = exchange;
            parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String def) {
            String value = params.get(name);
            return value == null ? def : value;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public Upload file(String name) {
            List<Upload> list = files.get(name);
            return list == null ? null : list.get(0);
        }

        /** The logged-in user of this request (header "apikey"), or null. */
        public User user() {
            String apikey = exchange.getRequestHeaders().getFirst("apikey");
            if (apikey == null) {
                apikey = params.get("apikey");
            }
            return apikey == null ? null : SESSIONS.get(apikey);
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        // bytes map one to one onto ISO-8859-1 chars, so parts are cut as text and turned back into bytes
        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String headers = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = headerValue(headers, "name");
                if (name == null) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                String filename = headerValue(headers, "filename");
                if (filename == null) {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                } else {
                    Upload upload = new Upload();
                    upload.filename = new String(filename.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                    upload.bytes = bytes;
                    files.computeIfAbsent(name, k -> new ArrayList<>()).add(upload);
                }
            }
        }

        private static String headerValue(String headers, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
            return m.find() ? m.group(1) : null;
        }
    }

    // ---- dispatch ----

    private static void dispatch(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        try {
            Handler handler = HANDLERS.get(path);
            if (handler == null) {
                System.out.println("server: no endpoint " + exchange.getRequestMethod() + " " + path);
                send(exchange, 404, "text/plain; charset=utf-8", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object result = handler.handle(new Request(exchange));
            if (result instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) result);
            } else {
                String json = result instanceof String ? (String) result : GSON.toJson(result);
                send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // the client is gone
            }
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
