/*
 * Backend stand-in. The app's HTTP backend can't be had here; this is a small working
 * replacement for it, plain Java 17 on the JDK's com.sun.net.httpserver plus Gson, listening on 127.0.0.1.
 * It answers the endpoints of app/net/KePaiApi.kt (form POSTs; the app's signature is ignored) in the
 * app's envelope {code, message, data} from its own data: data/catalog.json (categories, banners,
 * templates, goods), data/templates/<name>/ (zipped at start into the template zips the app installs)
 * and data/files/ (covers, banners, clips, material JSON). It keeps the users, orders, uploads and tasks
 * of one run, and serves every file its answers name from its own host and port.
 * Not rebuilt: WeChat sign-in (a wx_code simply becomes a new user), payment (orders stay unpaid, so
 * check_order_finish answers unpaid) and the AI face swap (a task's result is the template's sample
 * clip with the uploaded photo as its cover picture).
 *
 * Start: mvn -q exec:exec@backend [-Dbackend.port=7101]   (README, "Backend stand-in")
 * From a test: BackendServer server = BackendServer.start(0); ... server.baseUrl() ... server.stop();
 * The app finds it through the system property backend.url (app/net/ApiClientFactory.kt).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Serves the app's JSON API and its files over one loopback HttpServer: handle sends GET and HEAD
 * under /files/ to serveFile, a POST to /oss to upload, and any other POST to the function
 * registered for its path in api, after merging the query and the body into one form. Every API
 * reply goes back in the envelope with HTTP status 200, and the reply's own code travels only
 * inside it. The constructor fills catalog, templates, zips and made before it registers the
 * handlers, and start() then starts the server. A photo goes through getToken, then upload into
 * the temporary work folder, then beginTask, which schedules makeResult on the single worker
 * thread after TASK_SECONDS while getTaskResult polls the shared tasks map. stop() is also run by
 * a shutdown hook and deletes work.
 */
public final class BackendServer {
    /** The system property that app/net/ApiClientFactory.kt reads for the app's base URL. */
    public static final String URL_PROPERTY = "backend.url";
    public static final int DEFAULT_PORT = 7101;
    /** Seconds a task runs before its result is made. */
    static final int TASK_SECONDS = 2;
    static final int MAX_UPLOAD = 10 * 1024 * 1024;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    final HttpServer http;
    final ExecutorService pool = Executors.newCachedThreadPool(BackendServer::daemon);
    final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(BackendServer::daemon);
    final Path data;
    final Path work;
    final String base;
    final JsonObject catalog;
    final List<JsonObject> templates = new ArrayList<>();
    final Map<String, byte[]> zips = new HashMap<>();
    /** Material JSONs made at start for the templates built from another's folder ("made_from"), by file name under files/. */
    final Map<String, byte[]> made = new HashMap<>();
    final Map<String, Function<Map<String, String>, Reply>> api = new HashMap<>();
    final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    final Map<Long, Task> tasks = new ConcurrentHashMap<>();
    final AtomicLong ids = new AtomicLong();
    final AtomicBoolean stopped = new AtomicBoolean();
    final SecureRandom random = new SecureRandom();
    final byte[] key = new byte[20];

    /** One answer of the API: the envelope's code, message and data. */
    record Reply(int code, String message, Object data) {
        static Reply ok(Object data) { return new Reply(200, "success", data); }
        static Reply fail(int code, String message) { return new Reply(code, message, null); }
    }

    /** A face-swap task: the uploaded image, the clip it goes into, and the result once made. */
    static final class Task {
        final Path image;
        final Path clip;
        volatile String result = "";
        volatile String error;
        Task(Path image, Path clip) { this.image = image; this.clip = clip; }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", DEFAULT_PORT);
        BackendServer server = start(port);
        System.out.println("Backend stand-in at " + server.baseUrl() + " (data " + server.data.toAbsolutePath() + "); Ctrl-C stops it");
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the data under backend.data (default stubs/backend/data). */
    public static BackendServer start(int port) throws IOException {
        return start(port, Path.of(System.getProperty("backend.data", "stubs/backend/data")));
    }

    public static BackendServer start(int port, Path data) throws IOException {
        BackendServer server = new BackendServer(port, data);
        server.http.start();
        // a run that ends without stop() still leaves no uploads or results behind
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        return server;
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() { return base; }

    public int port() { return http.getAddress().getPort(); }

    /** Stops serving and deletes this run's uploads and results. */
    public void stop() {
        if (!stopped.compareAndSet(false, true)) return;
        http.stop(0);
        pool.shutdownNow();
        worker.shutdownNow();
        try (Stream<Path> files = Files.walk(work)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    private BackendServer(int port, Path data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        random.nextBytes(key);
        work = Files.createTempDirectory("backend-stand-in");
        catalog = JsonParser.parseString(Files.readString(data.resolve("catalog.json")).replace("{base}", base)).getAsJsonObject();
        for (JsonElement t : catalog.getAsJsonArray("templates")) {
            templates.add(t.getAsJsonObject());
            String name = text(t.getAsJsonObject(), "zip_name").replaceFirst("\\.zip$", "");
            // the app keys an install by its zip's name, so each template gets its own zip, even one made from another's folder
            String from = t.getAsJsonObject().has("made_from") ? text(t.getAsJsonObject(), "made_from") : name;
            if (from.equals(name)) zips.put(name + ".zip", zipFolder(data.resolve("templates").resolve(name), name));
            else madeFrom(data.resolve("templates").resolve(from), data.resolve("files/materials/" + from + ".json"), name);
        }
        api.put("/video_api/get_token", this::getToken);
        api.put("/video_api/begin_task", this::beginTask);
        api.put("/video_api/get_task_result", this::getTaskResult);
        api.put("/video_api/banner_list", f -> Reply.ok(Map.of("banner_list", catalog.get("banner_list"))));
        api.put("/video_api/cate_list", f -> Reply.ok(Map.of("cate_list", catalog.get("cate_list"),
                "slide_list", catalog.get("slide_list"), "face_list", catalog.get("face_list"))));
        api.put("/video_api/product_list", this::productList);
        api.put("/video_api/search_product", this::searchProduct);
        api.put("/video_api/get_config", this::getConfig);
        api.put("/user_api/wx_login", this::wxLogin);
        api.put("/user_api/get_user_info", this::getUserInfo);
        api.put("/order_api/create_order", this::createOrder);
        api.put("/order_api/check_order_finish", this::checkOrderFinish);
        // the other versions' endpoints, one class per area in this package, each putting its paths into api
        AccountApi.register(this);
        EditorChoiceApi.register(this);
        AnimeApi.register(this);
        CollectionsApi.register(this);
        PortraitApi.register(this);
        OtherMainApi.register(this);
        AvatarApi.register(this);
        FaceSwapApi.register(this);

        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    // ---- HTTP ----

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        int status = 200;
        try {
            byte[] body = ex.getRequestBody().readNBytes(MAX_UPLOAD + 65536);
            if (path.startsWith("/files/") && (method.equals("GET") || method.equals("HEAD"))) {
                status = serveFile(ex, path.substring("/files/".length()), method.equals("HEAD"));
                return;
            }
            Reply reply;
            Function<Map<String, String>, Reply> endpoint = api.get(path);
            if (!method.equals("POST")) {
                reply = Reply.fail(405, "POST only");
            } else if (path.equals("/oss")) {
                reply = upload(body, ex.getRequestHeaders().getFirst("Content-Type"));
            } else if (endpoint == null) {
                reply = Reply.fail(404, "no such endpoint: " + path);
            } else {
                Map<String, String> form = form(ex.getRequestURI().getRawQuery());
                form.putAll(form(new String(body, StandardCharsets.UTF_8)));
                // The app's SignatureInterceptor puts the caller's already encoded fields into a new form, which
                // encodes them again (its signed text holds them encoded once): each field is decoded once more.
                form.replaceAll((name, value) -> name.equals("sign") ? value : decodeAgain(value));
                reply = endpoint.apply(form);
            }
            status = reply.code();
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope(reply)).getBytes(StandardCharsets.UTF_8), false);
        } catch (RuntimeException e) {
            // a field that is no number is the caller's fault; anything else is the stand-in's
            status = e instanceof IllegalArgumentException ? 400 : 500;
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope(Reply.fail(status, e.getMessage()))).getBytes(StandardCharsets.UTF_8), false);
        } finally {
            System.out.println("backend: " + method + " " + path + " -> " + status);
            ex.close();
        }
    }

    static Map<String, Object> envelope(Reply reply) {
        Map<String, Object> map = new java.util.LinkedHashMap<>();
        map.put("code", reply.code());
        map.put("message", reply.message());
        map.put("data", reply.data());
        return map;
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes, boolean head) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** files/templates/NAME.zip from the zips made at start, upload/ and results/ from this run, the rest from data/files. */
    int serveFile(HttpExchange ex, String name, boolean head) throws IOException {
        byte[] bytes = name.startsWith("templates/") ? zips.get(name.substring("templates/".length())) : made.get(name);
        if (bytes == null) {
            Path root = name.startsWith("upload/") || name.startsWith("results/") ? work : data.resolve("files");
            Path file = root.resolve(name).normalize();
            if (file.startsWith(root) && Files.isRegularFile(file)) bytes = Files.readAllBytes(file);
        }
        if (bytes == null) {
            send(ex, 404, "application/json; charset=utf-8", GSON.toJson(envelope(Reply.fail(404, "no such file: " + name))).getBytes(StandardCharsets.UTF_8), head);
            return 404;
        }
        send(ex, 200, contentType(name), bytes, head);
        return 200;
    }

    static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "mp4" -> "video/mp4";
            case "mp3" -> "audio/mpeg";
            case "json" -> "application/json; charset=utf-8";
            case "zip" -> "application/zip";
            default -> "application/octet-stream";
        };
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return form;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (pair.isEmpty()) continue;
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    static String decodeAgain(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    // ---- catalog ----

    Reply productList(Map<String, String> form) {
        Integer cateId = number(form, "cate_id");
        Integer notShot = number(form, "not_shot");
        Integer page = number(form, "page");
        Integer size = number(form, "number");
        int from = ((page == null ? 1 : Math.max(page, 1)) - 1) * (size == null ? 20 : Math.max(size, 0));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : templates) {
            if ((cateId == null || cateId == 0 || t.get("cate_id").getAsInt() == cateId)
                    && (notShot == null || t.get("not_shot").getAsInt() == notShot)) found.add(t);
        }
        List<JsonObject> onPage = found.subList(Math.min(from, found.size()), Math.min(from + (size == null ? 20 : Math.max(size, 0)), found.size()));
        return Reply.ok(Map.of("product_list", onPage));
    }

    Reply searchProduct(Map<String, String> form) {
        String key = form.getOrDefault("key", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : templates) {
            for (String field : new String[]{"pname_en", "pname_chs", "pname_cht", "desc"}) {
                if (!key.isEmpty() && text(t, field).toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(t);
                    break;
                }
            }
        }
        return Reply.ok(Map.of("product_list", found));
    }

    /** The search keys are the names of the hot templates on show; the rest of the config comes from the catalog. */
    Reply getConfig(Map<String, String> form) {
        JsonObject config = catalog.getAsJsonObject("config").deepCopy();
        for (String lang : new String[]{"en", "chs", "cht"}) {
            JsonArray keys = new JsonArray();
            for (JsonObject t : templates) {
                if (t.get("hot").getAsInt() == 1 && t.get("shows").getAsInt() == 1) keys.add(text(t, "pname_" + lang));
            }
            config.add("search_key_" + lang, keys);
        }
        return Reply.ok(Map.of("config", config));
    }

    // ---- users and orders ----

    Reply wxLogin(Map<String, String> form) {
        String code = form.getOrDefault("wx_code", "");
        if (code.isEmpty()) return Reply.fail(400, "wx_code is missing");
        if (!usedCodes.add(code)) return Reply.fail(400, "wx_code was used already");
        String uid = String.valueOf(10000 + ids.incrementAndGet());
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("nickname", "WeChat user " + uid);
        user.addProperty("avatar", base + "/files/images/avatar.png");
        user.addProperty("sid", hex(16));
        user.addProperty("vip_remain_time", 0L);
        users.put(uid, user);
        return Reply.ok(loginModel(user));
    }

    Reply getUserInfo(Map<String, String> form) {
        JsonObject user = session(form);
        return user == null ? Reply.fail(401, "login expired") : Reply.ok(loginModel(user));
    }

    JsonObject session(Map<String, String> form) {
        JsonObject user = users.get(form.getOrDefault("uid", ""));
        return user != null && text(user, "sid").equals(form.get("sid")) ? user : null;
    }

    static Map<String, Object> loginModel(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"uid", "nickname", "avatar"}) info.add(field, user.get(field));
        return Map.of("user_info", info, "vip_remain_time", user.get("vip_remain_time"), "sid", user.get("sid"));
    }

    Reply createOrder(Map<String, String> form) {
        JsonObject user = session(form);
        if (user == null) return Reply.fail(401, "login expired");
        JsonObject goods = null;
        for (JsonElement g : catalog.getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(form.get("goods_id"))) goods = g.getAsJsonObject();
        }
        if (goods == null) return Reply.fail(400, "no such goods: " + form.get("goods_id"));
        Map<String, String> order = new java.util.TreeMap<>();
        order.put("order_id", System.currentTimeMillis() + String.format("%04d", ids.incrementAndGet() % 10000));
        order.put("partnerid", "stand-in");
        order.put("prepayid", "wx" + hex(14));
        order.put("noncestr", hex(16));
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("package_name", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        order.forEach((k, v) -> signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(v));
        order.put("sign", HexFormat.of().withUpperCase().formatHex(hmac("HmacSHA256", signed.toString())));
        JsonObject stored = GSON.toJsonTree(order).getAsJsonObject();
        stored.addProperty("uid", text(user, "uid"));
        stored.add("goods_id", goods.get("id"));
        stored.add("price", goods.get("price"));
        stored.addProperty("paid", false);
        orders.put(order.get("order_id"), stored);
        return Reply.ok(order);
    }

    /** No payment service stands behind the orders, so an order of the user is never paid. */
    Reply checkOrderFinish(Map<String, String> form) {
        JsonObject user = session(form);
        if (user == null) return Reply.fail(401, "login expired");
        JsonObject order = orders.get(form.getOrDefault("order_id", ""));
        if (order == null || !text(order, "uid").equals(text(user, "uid"))) return Reply.fail(404, "no such order");
        if (!order.get("paid").getAsBoolean()) {
            return new Reply(402, "order not paid", Map.of("vip_remain_time", user.get("vip_remain_time")));
        }
        return Reply.ok(Map.of("vip_remain_time", user.get("vip_remain_time")));
    }

    // ---- uploads ----

    /** An upload policy for the stand-in's own /oss: files go under a fresh dir and come back from /files/. */
    Reply getToken(Map<String, String> form) {
        String dir = "upload/" + hex(8) + "/";
        long expire = Instant.now().getEpochSecond() + 3600;
        JsonObject policy = new JsonObject();
        policy.addProperty("expiration", Instant.ofEpochSecond(expire).toString());
        policy.add("conditions", JsonParser.parseString("[[\"starts-with\",\"$key\",\"" + dir + "\"],[\"content-length-range\",0," + MAX_UPLOAD + "]]"));
        String encoded = Base64.getEncoder().encodeToString(GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        Map<String, String> token = new java.util.LinkedHashMap<>();
        token.put("accessid", "stand-in");
        token.put("host", base + "/oss");
        token.put("expire", String.valueOf(expire));
        token.put("signature", Base64.getEncoder().encodeToString(hmac("HmacSHA1", encoded)));
        token.put("policy", encoded);
        token.put("dir", dir);
        token.put("callback", "");
        token.put("cdnhost", base + "/files/");
        return Reply.ok(Map.of("token", token));
    }

    /** The OSS-style form upload: checks the policy's signature, expiry, key prefix and size, then stores the file. */
    Reply upload(byte[] body, String contentType) {
        Map<String, byte[]> parts = multipart(body, contentType);
        String policy = string(parts.get("policy"));
        String key = string(parts.get("key"));
        byte[] file = parts.get("file");
        if (file == null || key.isEmpty()) return Reply.fail(400, "key and file are needed");
        if (!Base64.getEncoder().encodeToString(hmac("HmacSHA1", policy)).equals(string(parts.get("Signature")))) {
            return Reply.fail(403, "signature does not match the policy");
        }
        JsonObject terms = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
        if (Instant.parse(text(terms, "expiration")).isBefore(Instant.now())) return Reply.fail(403, "policy expired");
        JsonArray conditions = terms.getAsJsonArray("conditions");
        String dir = conditions.get(0).getAsJsonArray().get(2).getAsString();
        long maxSize = conditions.get(1).getAsJsonArray().get(2).getAsLong();
        Path target = work.resolve(key).normalize();
        if (!key.startsWith(dir) || !target.startsWith(work.resolve(dir))) return Reply.fail(403, "key outside " + dir);
        if (file.length > maxSize) return Reply.fail(403, "file too large");
        try {
            Files.createDirectories(target.getParent());
            Files.write(target, file);
        } catch (IOException e) {
            return Reply.fail(500, "cannot store " + key);
        }
        return Reply.ok(Map.of("key", key, "url", base + "/files/" + key));
    }

    /** multipart/form-data: part name to content. */
    static Map<String, byte[]> multipart(byte[] body, String contentType) {
        Map<String, byte[]> parts = new HashMap<>();
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return parts;
        byte[] delimiter = ("--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int head = indexOf(body, headEnd, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                parts.put(name, java.util.Arrays.copyOfRange(body, head + 4, next - 2));
            }
            pos = next;
        }
        return parts;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- tasks ----

    Reply beginTask(Map<String, String> form) {
        Path image = uploaded(form.getOrDefault("imgurl", ""));
        if (image == null) return Reply.fail(400, "imgurl is no upload of this server");
        if (pictureType(image) == 0) return Reply.fail(400, "imgurl is no JPEG or PNG image");
        Integer pid = number(form, "pid");
        JsonObject template = templates.get(0);
        if (pid != null && pid != 0) {
            template = templates.stream().filter(t -> t.get("id").getAsInt() == pid).findFirst().orElse(null);
            if (template == null) return Reply.fail(400, "no such template: " + pid);
        }
        Path clip = data.resolve("files").resolve(text(template, "preview_video").substring((base + "/files/").length()));
        long tid = ids.incrementAndGet();
        Task task = new Task(image, clip);
        tasks.put(tid, task);
        worker.schedule(() -> makeResult(tid, task), TASK_SECONDS, TimeUnit.SECONDS);
        return Reply.ok(Map.of("tid", tid, "wait_sec", TASK_SECONDS));
    }

    void makeResult(long tid, Task task) {
        try {
            Path out = work.resolve("results").resolve(tid + ".mp4");
            Files.createDirectories(out.getParent());
            Files.write(out, withCover(Files.readAllBytes(task.clip), Files.readAllBytes(task.image), pictureType(task.image)));
            task.result = base + "/files/results/" + tid + ".mp4";
        } catch (IOException | RuntimeException e) {
            task.error = String.valueOf(e);
        }
    }

    Reply getTaskResult(Map<String, String> form) {
        Integer tid = number(form, "tid");
        Task task = tid == null ? null : tasks.get(tid.longValue());
        if (task == null) return Reply.fail(404, "no such task");
        if (task.error != null) return Reply.fail(500, "task failed: " + task.error);
        return Reply.ok(Map.of("result", task.result));
    }

    /** The file of one of this run's uploads, from its URL; null when the URL names no upload of this server. */
    Path uploaded(String url) {
        Path file = url.startsWith(base + "/files/upload/") ? work.resolve(url.substring((base + "/files/").length())).normalize() : null;
        return file != null && file.startsWith(work) && Files.isRegularFile(file) ? file : null;
    }

    /** 13 = JPEG, 14 = PNG (the MP4 cover's data types), 0 = neither. */
    static int pictureType(Path image) {
        try {
            byte[] head = java.util.Arrays.copyOf(Files.readAllBytes(image), 4);
            if ((head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) return 13;
            if ((head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') return 14;
        } catch (IOException ignored) {
        }
        return 0;
    }

    /** The clip with the picture as its cover (moov/udta/meta/ilst/covr); the clip's moov box must be its last. */
    static byte[] withCover(byte[] mp4, byte[] picture, int type) {
        int pos = 0;
        int moov = -1;
        while (pos + 8 <= mp4.length) {
            int size = ByteBuffer.wrap(mp4, pos, 4).getInt();
            if (size < 8 || pos + size > mp4.length) throw new IllegalArgumentException("unreadable MP4 box at " + pos);
            if (new String(mp4, pos + 4, 4, StandardCharsets.ISO_8859_1).equals("moov")) moov = pos;
            pos += size;
        }
        if (moov < 0 || moov + ByteBuffer.wrap(mp4, moov, 4).getInt() != mp4.length) {
            throw new IllegalArgumentException("the clip's moov box must come last");
        }
        ByteArrayOutputStream children = new ByteArrayOutputStream();
        for (int p = moov + 8; p < mp4.length; ) {
            int size = ByteBuffer.wrap(mp4, p, 4).getInt();
            if (!new String(mp4, p + 4, 4, StandardCharsets.ISO_8859_1).equals("udta")) children.write(mp4, p, size);
            p += size;
        }
        byte[] handler = box("hdlr", new byte[8], "mdirappl".getBytes(StandardCharsets.ISO_8859_1), new byte[9]);
        byte[] cover = box("covr", box("data", ByteBuffer.allocate(8).putInt(type).array(), picture));
        children.writeBytes(box("udta", box("meta", new byte[4], handler, box("ilst", cover))));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(mp4, 0, moov);
        out.writeBytes(box("moov", children.toByteArray()));
        return out.toByteArray();
    }

    static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] part : parts) size += part.length;
        ByteBuffer box = ByteBuffer.allocate(size).putInt(size).put(type.getBytes(StandardCharsets.ISO_8859_1));
        for (byte[] part : parts) box.put(part);
        return box.array();
    }

    // ---- helpers ----

    /** A template under a name of its own, made from another's folder and material JSON: its zip, and the material served
     *  as files/materials/NAME.json, the folder's name in it turned into NAME. */
    void madeFrom(Path folder, Path material, String name) throws IOException {
        zips.put(name + ".zip", zipFolder(folder, name));
        made.put("materials/" + name + ".json", Files.readString(material).replace(folder.getFileName().toString(), name)
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The template folder as the app's installer reads it under a name of its own: entries "<name>/...", the folder's name in file
     *  names and JSON turned into that name, {base} in its JSON set to this server. */
    byte[] zipFolder(Path folder, String name) throws IOException {
        String from = folder.getFileName().toString();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> walk = Files.walk(folder)) {
            for (Path file : walk.filter(Files::isRegularFile).sorted().toList()) {
                zip.putNextEntry(new ZipEntry(name + "/" + folder.relativize(file).toString().replace('\\', '/').replace(from, name)));
                byte[] content = Files.readAllBytes(file);
                if (file.toString().endsWith(".json")) {
                    content = new String(content, StandardCharsets.UTF_8).replace("{base}", base).replace(from, name).getBytes(StandardCharsets.UTF_8);
                }
                zip.write(content);
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    byte[] hmac(String algorithm, String text) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static Integer number(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null || value.isEmpty()) return null;
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(name + " is no number: " + value);
        }
    }

    static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String string(byte[] part) {
        return part == null ? "" : new String(part, StandardCharsets.UTF_8);
    }

    static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "backend-stand-in");
        thread.setDaemon(true);
        return thread;
    }
}
