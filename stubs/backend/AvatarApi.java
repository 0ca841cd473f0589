/*
 * Backend stand-in, AI avatar packs (part of BackendServer; see its header). Answers the avatar screens'
 * calls from data/avatar/avatar.json and from the photos the app uploaded:
 * - generate: makes a pack order of the device (want_packet, image_list = the uploaded photos' URLs as a
 *   JSON array or comma list, gender); 402 while another pack of the device is being made. The order moves
 *   on over time: 0 queued, 1 making, then 2 done with a few images per style, each one of the user's photos
 *   cropped (a square, a bit closer for each image) and tinted in the style's colour; 4 failed when no photo
 *   could be read. retry puts a failed order back in the queue.
 * - the orders list of the device; the AI-paint config (packs, styles) and the A/B config; the avatar
 *   sample pictures of get_config (plain pictures drawn here).
 * - create avatar order: an order for a pack or one style of a pack order, which stays unpaid (so nothing
 *   unlocks: every style of every order stays locked).
 * Result URLs are plain (nothing is encrypted, nothing decoded).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.imageio.ImageIO;

final class AvatarApi {
    static final int SIZE = 256;

    final BackendServer s;
    final JsonObject data;
    /** device (or uid) -> its pack orders, newest first */
    final Map<String, List<JsonObject>> orders = new ConcurrentHashMap<>();

    private AvatarApi(BackendServer s) throws IOException {
        this.s = s;
        data = JsonParser.parseString(Files.readString(s.data.resolve("avatar/avatar.json")).replace("{base}", s.base)).getAsJsonObject();
    }

    static void register(BackendServer s) {
        AvatarApi a;
        try {
            a = new AvatarApi(s);
            a.samples();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.api.put("/video_api/avatar_generate", a::generate);
        s.api.put("/video_api/avatar_order_list", f -> BackendServer.Reply.ok(Map.of("list", a.copies(f))));
        s.api.put("/video_api/avatar_order_retry", a::retry);
        s.api.put("/order_api/create_avatar_order", a::createOrder);
        s.api.put("/video_api/get_ai_paint_config", f -> BackendServer.Reply.ok(Map.of("config", a.data.get("ai_paint_config"))));
        s.api.put("/video_api/get_ab_test_config", f -> BackendServer.Reply.ok(Map.of("config", a.data.get("ab_test_config"))));
        // get_config answers the avatar screens' fields too
        Function<Map<String, String>, BackendServer.Reply> config = s.api.get("/video_api/get_config");
        s.api.put("/video_api/get_config", f -> {
            BackendServer.Reply r = config.apply(f);
            if (r.code() != 200) return r;
            JsonObject c = BackendServer.GSON.toJsonTree(r.data()).getAsJsonObject();
            a.data.getAsJsonObject("config").entrySet().forEach(e -> c.getAsJsonObject("config").add(e.getKey(), e.getValue()));
            return BackendServer.Reply.ok(c);
        });
    }

    static String owner(Map<String, String> form) {
        return "device:" + form.getOrDefault("device_id", "");
    }

    List<JsonObject> list(Map<String, String> form) {
        return orders.getOrDefault(owner(form), List.of());
    }

    /** copies, made while no worker changes the orders */
    List<JsonObject> copies(Map<String, String> form) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list(form)) synchronized (o) { out.add(o.deepCopy()); }
        return out;
    }

    static void status(JsonObject order, int status) {
        synchronized (order) { order.addProperty("status", status); }
    }

    JsonObject pack(int id) {
        for (JsonElement p : data.getAsJsonObject("ai_paint_config").getAsJsonArray("avatar_packet")) {
            if (p.getAsJsonObject().get("id").getAsInt() == id) return p.getAsJsonObject();
        }
        return null;
    }

    BackendServer.Reply generate(Map<String, String> form) {
        Integer want = BackendServer.number(form, "want_packet");
        JsonObject pack = pack(want == null ? 3 : want);
        if (pack == null) return BackendServer.Reply.fail(400, "no such pack: " + want);
        Integer gender = BackendServer.number(form, "gender");
        List<String> urls = urls(form.getOrDefault("image_list", ""));
        if (urls.isEmpty()) return BackendServer.Reply.fail(400, "image_list holds no photo");
        List<JsonObject> mine = orders.computeIfAbsent(owner(form), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        for (JsonObject o : mine) {
            int status = o.get("status").getAsInt();
            if (status == 0 || status == 1) return BackendServer.Reply.fail(402, "a pack is already being made");
        }
        JsonObject order = new JsonObject();
        order.addProperty("avatar_order", 1000 + s.ids.incrementAndGet());
        order.addProperty("status", 0);
        order.addProperty("gender", gender == null ? 0 : gender);
        order.addProperty("want_packet", pack.get("id").getAsInt());
        order.addProperty("want_style", "");
        order.addProperty("add_time", System.currentTimeMillis() / 1000);
        JsonArray images = new JsonArray();
        urls.forEach(images::add);
        order.add("image_list", images);
        order.add("result", new JsonArray());
        mine.add(0, order);
        run(order);
        return BackendServer.Reply.ok(Map.of("avatar_order", order.get("avatar_order")));
    }

    static List<String> urls(String list) {
        List<String> urls = new ArrayList<>();
        String text = list.trim();
        if (text.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) urls.add(e.getAsString());
        } else {
            for (String u : text.split(",")) if (!u.isBlank()) urls.add(u.trim());
        }
        return urls;
    }

    /** queued, then making, then done (or failed) a few seconds later */
    void run(JsonObject order) {
        s.worker.schedule(() -> status(order, 1), 1, TimeUnit.SECONDS);
        s.worker.schedule(() -> make(order), 1 + BackendServer.TASK_SECONDS, TimeUnit.SECONDS);
    }

    void make(JsonObject order) {
        List<BufferedImage> photos = new ArrayList<>();
        for (JsonElement u : order.getAsJsonArray("image_list")) {
            Path file = s.uploaded(u.getAsString());
            try {
                BufferedImage img = file == null ? null : ImageIO.read(file.toFile());
                if (img != null) photos.add(img);
            } catch (IOException ignored) {
            }
        }
        if (photos.isEmpty()) {
            status(order, 4);
            return;
        }
        JsonObject pack = pack(order.get("want_packet").getAsInt());
        int perCount = pack.get("per_count").getAsInt();
        JsonArray styles = data.getAsJsonObject("ai_paint_config").getAsJsonArray("avatar_style_list");
        int styleCount = Math.min(pack.get("style_count").getAsInt(), styles.size());
        JsonArray result = new JsonArray();
        try {
            for (int i = 0; i < styleCount; i++) {
                JsonObject style = styles.get(i).getAsJsonObject();
                Color tint = Color.decode(style.get("tint").getAsString());
                JsonArray list = new JsonArray();
                for (int j = 0; j < perCount; j++) {
                    String name = "results/avatar/" + order.get("avatar_order").getAsLong() + "/" + style.get("id").getAsInt() + "_" + j + ".png";
                    write(avatar(photos.get(j % photos.size()), j, tint), name);
                    list.add(s.base + "/files/" + name);
                }
                JsonObject r = new JsonObject();
                r.add("style_id", style.get("id"));
                r.add("decryptedUrl", list);
                r.addProperty("is_unlock", 0);
                result.add(r);
            }
        } catch (IOException e) {
            status(order, 4);
            return;
        }
        synchronized (order) {
            order.add("result", result);
            order.addProperty("want_style", String.valueOf(styles.get(0).getAsJsonObject().get("id").getAsInt()));
            order.addProperty("status", 2);
        }
    }

    /** the photo's centred square (closer for each next image), SIZE x SIZE, with the style's colour laid over it */
    static BufferedImage avatar(BufferedImage photo, int index, Color tint) {
        int side = Math.min(photo.getWidth(), photo.getHeight()) * (10 - Math.min(index, 5)) / 10;
        int x = (photo.getWidth() - side) / 2, y = (photo.getHeight() - side) / 2;
        BufferedImage out = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(photo, 0, 0, SIZE, SIZE, x, y, x + side, y + side, null);
        g.setColor(new Color(tint.getRed(), tint.getGreen(), tint.getBlue(), 110));
        g.fillRect(0, 0, SIZE, SIZE);
        g.dispose();
        return out;
    }

    void write(BufferedImage image, String name) throws IOException {
        Path out = s.work.resolve(name);
        Files.createDirectories(out.getParent());
        ImageIO.write(image, "png", out.toFile());
    }

    /** the sample pictures of the photo tips: a clear face-like picture and a dark, blurred-looking one */
    void samples() throws IOException {
        for (boolean good : new boolean[]{true, false}) {
            BufferedImage img = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(good ? new Color(0xDDEEFF) : new Color(0x333333));
            g.fillRect(0, 0, SIZE, SIZE);
            g.setColor(good ? new Color(0xF2C8A0) : new Color(0x555555));
            g.fillOval(SIZE / 4, SIZE / 6, SIZE / 2, SIZE * 2 / 3);
            g.dispose();
            write(img, "results/avatar/" + (good ? "hq" : "poor") + ".png");
        }
    }

    BackendServer.Reply retry(Map<String, String> form) {
        String id = form.getOrDefault("retry_id", "");
        for (JsonObject o : list(form)) {
            if (o.get("avatar_order").getAsString().equals(id)) {
                int status = o.get("status").getAsInt();
                if (status != 0 && status != 4) return BackendServer.Reply.fail(400, "order is not failed");
                status(o, 0);
                run(o);
                return BackendServer.Reply.ok(Map.of("avatar_order", o.get("avatar_order")));
            }
        }
        return BackendServer.Reply.fail(404, "no such order: " + id);
    }

    /** An order for the pack (no avatar_style) or one style; like create_order it stays unpaid. */
    BackendServer.Reply createOrder(Map<String, String> form) {
        JsonObject user = s.session(form);
        if (user == null) return BackendServer.Reply.fail(401, "login expired");
        JsonObject goods = null;
        for (JsonElement g : data.getAsJsonArray("goods")) {
            if (g.getAsJsonObject().get("id").getAsString().equals(form.get("goods_id"))) goods = g.getAsJsonObject();
        }
        if (goods == null) return BackendServer.Reply.fail(400, "no such goods: " + form.get("goods_id"));
        String pack = form.getOrDefault("avatar_order", "");
        boolean known = false;
        for (List<JsonObject> l : orders.values()) for (JsonObject o : l) known |= o.get("avatar_order").getAsString().equals(pack);
        if (!known) return BackendServer.Reply.fail(400, "no such pack order: " + pack);
        Map<String, String> order = new TreeMap<>();
        order.put("order_id", System.currentTimeMillis() + String.format("%04d", s.ids.incrementAndGet() % 10000));
        order.put("partnerid", "stand-in");
        order.put("prepayid", "wx" + s.hex(14));
        order.put("noncestr", s.hex(16));
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("package_name", "Sign=WXPay");
        StringBuilder signed = new StringBuilder();
        order.forEach((k, v) -> signed.append(signed.length() == 0 ? "" : "&").append(k).append('=').append(v));
        order.put("sign", HexFormat.of().withUpperCase().formatHex(s.hmac("HmacSHA256", signed.toString())));
        JsonObject stored = BackendServer.GSON.toJsonTree(order).getAsJsonObject();
        stored.addProperty("uid", BackendServer.text(user, "uid"));
        stored.add("goods_id", goods.get("id"));
        stored.add("price", goods.get("price"));
        stored.addProperty("avatar_order", pack);
        stored.addProperty("avatar_style", form.getOrDefault("avatar_style", ""));
        stored.addProperty("paid", false);
        s.orders.put(order.get("order_id"), stored);
        return BackendServer.Reply.ok(order);
    }
}
