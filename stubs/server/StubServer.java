// Stand-in for the app's own backend: a small HTTP server that keeps its records in memory, loaded
// at start from data.json beside this file, and answers the endpoints the app calls.
// Every answer is the envelope {"code", "msg", "data"}; code 200 means success.
// Run on its own:  mvn -q test-compile exec:java -Dexec.mainClass=server.StubServer -Dexec.classpathScope=test [-Dexec.args=PORT]
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    /** The folder of this file: data.json and the downloadable files/. */
    public static final File HOME = new File(System.getProperty("chh.server.home", "stubs/server"));

    private final HttpServer http;
    private final JsonObject records;
    private final Social social;
    private final Feed feed;
    /** The objects put to the object storage, by "bucket/key". */
    private final java.util.Map<String, byte[]> objects = new java.util.concurrent.ConcurrentHashMap<>();

    public StubServer(int port) throws IOException {
        records = load();
        social = new Social(records);
        feed = new Feed(records);
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The records as data.json has them. */
    public static JsonObject load() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(HOME, "data.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The records the server answers from; a test may change them. */
    public JsonObject records() {
        return records;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            if (path.startsWith("/files/")) {
                File file = new File(new File(HOME, "files"), path.substring("/files/".length()));
                String range = ex.getRequestHeaders().getFirst("Range");
                if (!file.isFile()) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else if (range != null && range.matches("bytes=\\d+-")) {
                    // The rest of the file from the byte asked for, as a download resumes.
                    byte[] bytes = Files.readAllBytes(file.toPath());
                    int from = Math.min(bytes.length, Integer.parseInt(range.substring(6, range.length() - 1)));
                    send(ex, 206, "application/octet-stream", java.util.Arrays.copyOfRange(bytes, from, bytes.length));
                } else {
                    send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            String bucket = records.get("oss_bucket").getAsString();
            if (!path.startsWith("/api/") && ("PUT".equals(method) || path.startsWith("/" + bucket + "/"))) {
                storage(ex, method, path.substring(1), bucket);
                return;
            }
            JsonObject body = "POST".equals(method) ? readBody(ex) : new JsonObject();
            String query = ex.getRequestURI().getQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    body.addProperty(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            JsonElement data;
            synchronized (records) {
                String token = ex.getRequestHeaders().getFirst("Authorization");
                data = answer(method + " " + path, body, token == null || token.isEmpty() ? null : find("users", "accessToken", token));
            }
            if (data == null) {
                reply(ex, 404, "no endpoint " + method + " " + path, JsonNull.INSTANCE);
            } else {
                reply(ex, 200, "success", withHost(data.deepCopy(), "http://" + ex.getRequestHeaders().getFirst("Host") + "/"));
            }
        } catch (Social.Fields e) {
            e.fields.addProperty("code", 200);
            e.fields.addProperty("msg", "success");
            send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(e.fields).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(ex, 400, String.valueOf(e.getMessage()), JsonNull.INSTANCE);
        }
    }

    /**
     * Stands in for the object storage (path-style addresses "/bucket/key"): a PUT to its one bucket
     * stores the object, a GET serves it back; another bucket does not exist.
     */
    private void storage(HttpExchange ex, String method, String object, String bucket) throws IOException {
        if (!object.startsWith(bucket + "/")) {
            send(ex, 404, "application/xml", "<Error><Code>NoSuchBucket</Code></Error>".getBytes(StandardCharsets.UTF_8));
        } else if ("PUT".equals(method)) {
            byte[] bytes = readAll(ex);
            objects.put(object, bytes);
            // The ETag here is the byte count of the upload in quotes, unlike the object storage,
            // whose ETag for a simple upload is the MD5 of the content in hex.
            ex.getResponseHeaders().set("ETag", "\"" + bytes.length + "\"");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            send(ex, 200, "application/xml", new byte[0]);
        } else if (objects.containsKey(object)) {
            // Every stored object is served as image/jpeg whatever was uploaded, unlike the object
            // storage, which answers with the Content-Type given when the object was put. Any
            // Range header is ignored here, so the whole object is always sent.
            send(ex, 200, "image/jpeg", objects.get(object));
        } else {
            send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The keys of the objects stored. */
    public java.util.Set<String> objects() {
        return objects.keySet();
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The record of the collection whose field has the value, or null. */
    private JsonObject find(String collection, String field, String value) {
        for (JsonElement e : records.getAsJsonArray(collection)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (value != null && v != null && value.equals(v.getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The data of one endpoint, or null when there is no such endpoint. */
    private JsonElement answer(String endpoint, JsonObject body, JsonObject user) {
        JsonElement socialAnswer = social.answer(endpoint, body, user);
        if (socialAnswer != null) {
            return socialAnswer;
        }
        JsonElement feedAnswer = feed.answer(endpoint, body, user);
        if (feedAnswer != null) {
            return feedAnswer;
        }
        Matcher plan = Pattern.compile("GET /api/plan/([^/]+)/sign-up").matcher(endpoint);
        if (plan.matches()) {
            // A plan that is not stored, or no longer, answers with no data.
            JsonObject found = find("plans", "id", plan.group(1));
            return found == null ? JsonNull.INSTANCE : found;
        }
        Matcher course = Pattern.compile("GET /api/course/([^/]+)/lessons").matcher(endpoint);
        if (course.matches()) {
            JsonObject found = find("courses", "course_id", course.group(1));
            return found == null ? JsonNull.INSTANCE : lessons(found);
        }
        Matcher classPart = Pattern.compile("GET /api/class/([^/]+)/(train|manual|admission-letter|scores)").matcher(endpoint);
        if (classPart.matches()) {
            // A class's plan, handbook, admission letter or scores; a class that is not stored has none.
            JsonObject found = find("classes", "id", classPart.group(1));
            String part = classPart.group(2).equals("admission-letter") ? "letter" : classPart.group(2);
            return found == null ? JsonNull.INSTANCE : found.get(part);
        }
        Matcher lesson = Pattern.compile("GET /api/schedules/lesson/([^/]+)").matcher(endpoint);
        if (lesson.matches()) {
            signedIn(user);
            JsonObject found = lesson(lesson.group(1));
            return found == null ? JsonNull.INSTANCE : found;
        }
        switch (endpoint) {
            case "GET /api/schedules":
                signedIn(user);
                return schedules(body.get("view_type").getAsString(), body.get("date").getAsString());
            case "POST /api/schedules/scan":
                signedIn(user);
                return scan(body.get("value").getAsString());
            case "GET /api/social/messages":
                signedIn(user);
                return page(records.getAsJsonArray("social_messages"), body);
            case "GET /api/score/exchange-records": {
                signedIn(user);
                JsonObject exchanges = new JsonObject();
                exchanges.addProperty("total", records.getAsJsonArray("exchange_records").size());
                exchanges.add("itemList", page(records.getAsJsonArray("exchange_records"), body));
                return exchanges;
            }
            case "GET /api/score/commodities": {
                JsonObject goods = new JsonObject();
                goods.add("list", records.get("commodities"));
                return goods;
            }
            case "GET /api/vip/group":
                return records.get("vip_group");
            case "GET /api/share/posters":
                return records.get("posters");
            case "POST /api/share/log": {
                JsonObject log = new JsonObject();
                log.addProperty("user_id", signedInId(user));
                log.add("poster_id", body.get("poster_id"));
                log.add("type", body.get("type"));
                records.getAsJsonArray("share_logs").add(log);
                return log;
            }
            case "POST /api/sms/code": {
                // The code a text message would carry; it is kept until the password is reset.
                String code = String.format("%06d", new java.util.Random().nextInt(1_000_000));
                records.getAsJsonObject("sms_codes").addProperty(body.get("mobile").getAsString(), code);
                return new JsonObject();
            }
            case "POST /api/password/reset":
                return resetPassword(body.get("mobile").getAsString(), body.get("code").getAsString(), body.get("password").getAsString());
            case "GET /api/home":
                return records.get("home");
            case "GET /api/sign": {
                signedIn(user);
                JsonObject sign = new JsonObject();
                sign.addProperty("is_show_sign", 1);
                sign.addProperty("is_sign", java.time.LocalDate.now().toString().equals(text(user, "signed_on")) ? 1 : 0);
                return sign;
            }
            case "POST /api/sign":
                signedIn(user);
                user.addProperty("signed_on", java.time.LocalDate.now().toString());
                return user;
            case "POST /api/pay/check":
                return payCheck(body.get("out_trade_no").getAsString(), true);
            case "GET /api/group/check":
                return payCheck(body.get("out_trade_no").getAsString(), false);
            case "GET /api/group/union-id":
                signedIn(user);
                return user.has("union_id") ? user.get("union_id") : JsonNull.INSTANCE;
            case "POST /api/wechat/auth": {
                // Stands in for WeChat's sign-in service: a code it granted names one WeChat user.
                String code = body.has("code") && !body.get("code").isJsonNull() ? body.get("code").getAsString() : "";
                if (code.isEmpty()) {
                    throw new IllegalArgumentException("授权失败");
                }
                JsonObject ids = new JsonObject();
                ids.addProperty("union_id", "union-" + code);
                ids.addProperty("open_id", "open-" + code);
                return ids;
            }
            case "POST /api/score/role-request": {
                JsonObject request = new JsonObject();
                request.addProperty("user_id", signedInId(user));
                records.getAsJsonArray("score_role_requests").add(request);
                return request;
            }
            case "GET /api/videos/liked":
                signedIn(user);
                return records.get("liked_videos");
            case "GET /api/courses/states": {
                JsonObject states = new JsonObject();
                for (JsonElement c : records.getAsJsonArray("courses")) {
                    states.add(c.getAsJsonObject().get("course_id").getAsString(), c.getAsJsonObject().get("course_state"));
                }
                return states;
            }
            case "POST /api/config":
                return records.get("config");
            case "GET /api/splash":
                // The ad in front of the list is the current one; no ad leaves the data empty.
                return records.getAsJsonArray("splash").size() == 0 ? JsonNull.INSTANCE : records.getAsJsonArray("splash").get(0);
            case "POST /api/guest":
                return guest(body);
            case "PUT /api/group/union-id":
                if (user == null) {
                    throw new IllegalArgumentException("not signed in");
                }
                user.add("union_id", body.get("union_id"));
                user.add("open_id", body.get("open_id"));
                return user;
            default:
                return null;
        }
    }

    private static void signedIn(JsonObject user) {
        if (user == null) {
            throw new IllegalArgumentException("not signed in");
        }
    }

    /** The days of the schedule in the month of the date ("month"), or that one day. */
    private JsonArray schedules(String viewType, String date) {
        JsonArray days = new JsonArray();
        for (JsonElement day : records.getAsJsonArray("schedules")) {
            String d = day.getAsJsonObject().get("date").getAsString();
            if ("month".equals(viewType) ? d.startsWith(date.substring(0, 7)) : d.equals(date)) {
                days.add(day);
            }
        }
        return days;
    }

    private JsonObject lesson(String timeId) {
        for (JsonElement day : records.getAsJsonArray("schedules")) {
            for (JsonElement l : day.getAsJsonObject().getAsJsonArray("lessons")) {
                if (l.getAsJsonObject().get("time_id").getAsString().equals(timeId)) {
                    return l.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A lesson's sign-in code is "chh-sign:<time_id>"; it signs in a lesson whose sign-in is open (show_style 4). */
    private JsonObject scan(String code) {
        JsonObject found = lesson(code.substring(code.lastIndexOf(':') + 1));
        if (found == null || found.get("show_style").getAsInt() != 4) {
            throw new IllegalArgumentException("签到码无效");
        }
        found.addProperty("show_style", 5);
        return found;
    }

    /** The items of a page (from 1) of the list, page_size items a page (10 unless asked). */
    private static JsonArray page(JsonArray all, JsonObject query) {
        int size = query.has("page_size") ? query.get("page_size").getAsInt() : 10;
        int from = (query.get("page").getAsInt() - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            page.add(all.get(i));
        }
        return page;
    }

    /**
     * Stands in for the payment service: an order is unpaid until a test marks it paid. A paid
     * order's check carries what the result page shows when asked for.
     */
    private JsonObject payCheck(String outTradeNo, boolean withDetails) {
        JsonObject order = find("orders", "out_trade_no", outTradeNo);
        if (order == null) {
            throw new IllegalArgumentException("订单不存在");
        }
        boolean paid = order.get("paid").getAsBoolean();
        JsonObject check = withDetails && paid ? order.deepCopy() : new JsonObject();
        check.addProperty("is_success", paid ? 1 : 0);
        return check;
    }

    /** A course's lessons, each with its course's fields and the size of its media file. */
    private static JsonObject lessons(JsonObject course) {
        JsonObject answer = new JsonObject();
        answer.add("course_name", course.get("course_name"));
        answer.add("course_state", course.get("course_state"));
        JsonArray lessons = new JsonArray();
        for (JsonElement l : course.getAsJsonArray("lessons")) {
            JsonObject lesson = l.getAsJsonObject().deepCopy();
            for (String field : new String[] {"course_id", "course_name", "course_author", "course_cover_url", "class_id", "course_state"}) {
                lesson.add(field, course.get(field));
            }
            File media = new File(HOME, lesson.get("lesson_url").getAsString());
            lesson.addProperty("lesson_size", media.length());
            lessons.add(lesson);
        }
        answer.add("lessons", lessons);
        return answer;
    }

    /** The field as text, or null when the record has none. */
    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int signedInId(JsonObject user) {
        signedIn(user);
        return user.get("id").getAsInt();
    }

    private JsonObject resetPassword(String mobile, String code, String password) {
        JsonElement sent = records.getAsJsonObject("sms_codes").get(mobile);
        JsonObject user = find("users", "mobile", mobile);
        if (sent == null || !sent.getAsString().equals(code)) {
            throw new IllegalArgumentException("验证码错误");
        }
        if (user == null) {
            throw new IllegalArgumentException("该手机号未注册");
        }
        records.getAsJsonObject("sms_codes").remove(mobile);
        user.addProperty("password", password);
        return new JsonObject();
    }

    /** One guest account per device id: made on its first call, the same account after that. */
    private JsonElement guest(JsonObject body) {
        String deviceId = body.get("apple_id").getAsString();
        JsonObject user = find("users", "apple_id", deviceId);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", records.getAsJsonArray("users").size() + 1);
            user.addProperty("apple_id", deviceId);
            user.addProperty("accessToken", UUID.randomUUID().toString());
            user.addProperty("is_guest", 1);
            records.getAsJsonArray("users").add(user);
        }
        user.add("push_id", body.get("push_id"));
        JsonObject login = new JsonObject();
        login.add("user", user);
        return login;
    }

    /** Stored links to the server's own files ("files/...") go out as full addresses. */
    private static JsonElement withHost(JsonElement e, String root) {
        if (e.isJsonObject()) {
            for (String key : e.getAsJsonObject().keySet()) {
                e.getAsJsonObject().add(key, withHost(e.getAsJsonObject().get(key), root));
            }
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, withHost(e.getAsJsonArray().get(i), root));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("files/")) {
            return new JsonPrimitive(root + e.getAsString());
        }
        return e;
    }

    /** A JSON body, or a multipart form whose repeated names become arrays. */
    private static JsonObject readBody(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(readAll(ex), StandardCharsets.UTF_8);
        if (!type.startsWith("multipart/form-data")) {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
        JsonObject form = new JsonObject();
        for (String part : text.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            Matcher field = Pattern.compile("name=\"([^\"]*)\"[^\\n]*\\r?\\n(?:[^\\n]*\\r?\\n)*?\\r?\\n(.*)\\r\\n$", Pattern.DOTALL).matcher(part);
            if (field.find()) {
                JsonElement had = form.remove(field.group(1));
                JsonArray values = had == null ? null : had.isJsonArray() ? had.getAsJsonArray() : new JsonArray();
                if (had != null && !had.isJsonArray()) {
                    values.add(had);
                }
                if (values == null) {
                    form.addProperty(field.group(1), field.group(2));
                } else {
                    values.add(field.group(2));
                    form.add(field.group(1), values);
                }
            }
        }
        return form;
    }

    private static void reply(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data);
        send(ex, 200, "application/json; charset=utf-8", new Gson().toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Server stand-in on http://localhost:" + server.port() + "/");
    }
}
