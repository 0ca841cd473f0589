/*
 * Backend stand-in, AI portraits: the endpoints of the portrait screens of another version
 * (PortrayMediaSelect, PortrayCenter, Choose*Profile, PurchasePortray, PortrayTaskResult).
 * Not rebuilt: the AI. A profile is the list of photos the app uploaded; a portrait job's results are
 * computed from those photos (each cropped to 3:4 and tinted in its style's colour; a two-person style
 * puts both profiles side by side), written under the run's results/ and served from /files/results/.
 * Content check: an upload that is no JPEG/PNG picture, or is smaller than 64 px, is rejected.
 * Pay orders of a job stay unpaid. A job moves 0 (queued) -> 1 (making) -> 3 (done). One job of a device is made
 * at a time: a job created while another is being made fails at once (4, "busy"), and retry_task runs it again
 * once the other is done; a job whose photos can no longer be read fails too.
 * The owner of profiles and jobs is the app's device (the signed form's device_id).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

final class PortraitApi {
    final BackendServer s;
    final JsonObject data;
    final Map<Integer, JsonObject> profiles = new ConcurrentHashMap<>();
    final Map<String, JsonObject> jobs = new ConcurrentHashMap<>();

    private PortraitApi(BackendServer s) throws IOException {
        this.s = s;
        data = JsonParser.parseString(Files.readString(s.data.resolve("portrait/portrait.json"))).getAsJsonObject();
    }

    static void register(BackendServer s) {
        PortraitApi p;
        try {
            p = new PortraitApi(s);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.api.put("/video_api/check_img_content", p::checkImgContent);
        s.api.put("/video_api/portray_create_profile", p::createProfile);
        s.api.put("/video_api/portray_profile_list", p::profileList);
        s.api.put("/video_api/portray_delete_profile", p::deleteProfile);
        s.api.put("/video_api/portray_style_list", p::styleList);
        s.api.put("/video_api/portray_create_job", p::createJob);
        s.api.put("/order_api/create_portray_order", p::createPayOrder);
        s.api.put("/video_api/portray_task_list", p::taskList);
        s.api.put("/video_api/portray_retry_task", p::retryTask);
    }

    static String owner(Map<String, String> form) {
        return form.getOrDefault("device_id", "");
    }

    BufferedImage picture(Path file) {
        try {
            return file == null ? null : ImageIO.read(file.toFile());
        } catch (IOException e) {
            return null;
        }
    }

    BackendServer.Reply checkImgContent(Map<String, String> form) {
        Path file = s.uploaded(form.getOrDefault("imgurl", ""));
        if (file == null) return BackendServer.Reply.fail(400, "imgurl is no upload of this server");
        BufferedImage image = BackendServer.pictureType(file) == 0 ? null : picture(file);
        String tips = image == null ? "not a JPEG or PNG picture"
                : Math.min(image.getWidth(), image.getHeight()) < 64 ? "the picture is too small" : "";
        return BackendServer.Reply.ok(Map.of("is_reject", !tips.isEmpty(), "tips", tips));
    }

    BackendServer.Reply createProfile(Map<String, String> form) {
        JsonArray urls;
        try {
            urls = JsonParser.parseString(form.getOrDefault("image_list", "[]")).getAsJsonArray();
        } catch (RuntimeException e) {
            return BackendServer.Reply.fail(400, "image_list is no JSON array");
        }
        int min = data.get("min_photos").getAsInt();
        if (urls.size() < min) return BackendServer.Reply.fail(400, "at least " + min + " photos are needed");
        for (JsonElement url : urls) {
            if (picture(s.uploaded(url.getAsString())) == null) return BackendServer.Reply.fail(400, "no uploaded picture: " + url);
        }
        long mine = profiles.values().stream().filter(p -> p.get("owner").getAsString().equals(owner(form))).count();
        if (mine >= data.get("max_profiles").getAsInt()) return BackendServer.Reply.fail(400, "too many profiles");
        JsonObject profile = new JsonObject();
        int id = (int) s.ids.incrementAndGet();
        profile.addProperty("id", id);
        Integer gender = BackendServer.number(form, "gender");
        profile.addProperty("gender", gender == null ? 0 : gender);
        profile.add("photos", urls);
        profile.addProperty("owner", owner(form));
        profiles.put(id, profile);
        return BackendServer.Reply.ok(view(profile));
    }

    static JsonObject view(JsonObject profile) {
        JsonObject v = profile.deepCopy();
        v.remove("owner");
        return v;
    }

    BackendServer.Reply profileList(Map<String, String> form) {
        List<JsonObject> list = new ArrayList<>();
        profiles.values().stream().filter(p -> p.get("owner").getAsString().equals(owner(form)))
                .sorted((a, b) -> a.get("id").getAsInt() - b.get("id").getAsInt()).forEach(p -> list.add(view(p)));
        return BackendServer.Reply.ok(Map.of("list", list, "max_count", data.get("max_profiles")));
    }

    BackendServer.Reply deleteProfile(Map<String, String> form) {
        Integer id = BackendServer.number(form, "id");
        JsonObject profile = id == null ? null : profiles.get(id);
        if (profile == null || !profile.get("owner").getAsString().equals(owner(form))) {
            return BackendServer.Reply.fail(404, "no such profile");
        }
        profiles.remove(id);
        return BackendServer.Reply.ok(Map.of("id", id));
    }

    BackendServer.Reply styleList(Map<String, String> form) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("styles")) {
            JsonObject style = e.getAsJsonObject().deepCopy();
            String cover = "results/portray_style_" + style.get("id").getAsInt() + ".png";
            write(cover, tinted(null, style), style);
            style.addProperty("cover", s.base + "/files/" + cover);
            JsonArray placeholders = new JsonArray();
            placeholders.add(s.base + "/files/" + cover);
            placeholders.add(s.base + "/files/" + cover);
            style.add("portray_placeholders", placeholders);
            style.remove("tint");
            list.add(style);
        }
        return BackendServer.Reply.ok(Map.of("style_list", list));
    }

    JsonObject style(int id) {
        for (JsonElement e : data.getAsJsonArray("styles")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** A portrait job for a style and one or two profiles ("12" or "12,34"); it starts at once. */
    BackendServer.Reply createJob(Map<String, String> form) {
        Integer styleId = BackendServer.number(form, "style_id");
        JsonObject style = styleId == null ? null : style(styleId);
        if (style == null) return BackendServer.Reply.fail(400, "no such style: " + form.get("style_id"));
        String[] ids = form.getOrDefault("portray_id", "").split(",");
        int wanted = style.get("type").getAsInt() == 2 ? 2 : 1;
        if (ids.length != wanted) return BackendServer.Reply.fail(400, "this style needs " + wanted + " profile(s)");
        for (String pid : ids) {
            JsonObject profile = profiles.get(Integer.parseInt(pid.trim()));
            if (profile == null || !profile.get("owner").getAsString().equals(owner(form))) {
                return BackendServer.Reply.fail(400, "no such profile: " + pid);
            }
        }
        JsonObject job = new JsonObject();
        String jobId = "P" + s.ids.incrementAndGet();
        job.addProperty("job_id", jobId);
        job.addProperty("status", 0L);
        job.addProperty("add_time", System.currentTimeMillis() / 1000);
        job.addProperty("style_id", styleId);
        job.add("urls", new JsonArray());
        job.addProperty("wait", BackendServer.TASK_SECONDS);
        job.addProperty("owner", owner(form));
        JsonArray photos = new JsonArray();
        for (String pid : ids) photos.add(profiles.get(Integer.parseInt(pid.trim())).getAsJsonArray("photos"));
        job.add("photos", photos);
        jobs.put(jobId, job);
        if (busy(owner(form), jobId)) job.addProperty("status", 4L);
        else run(job);
        return BackendServer.Reply.ok(Map.of("state", 0, "job_id", jobId));
    }

    /** The WeChat pay order of a job: made like the launcher's orders and never paid. */
    BackendServer.Reply createPayOrder(Map<String, String> form) {
        JsonObject job = jobs.get(form.getOrDefault("job_id", ""));
        if (job == null || !job.get("owner").getAsString().equals(owner(form))) return BackendServer.Reply.fail(404, "no such job");
        Integer goodsId = BackendServer.number(form, "goods_id");
        JsonObject goods = null;
        for (JsonElement g : data.getAsJsonArray("goods")) {
            if (goodsId != null && g.getAsJsonObject().get("id").getAsInt() == goodsId) goods = g.getAsJsonObject();
        }
        if (goods == null) return BackendServer.Reply.fail(400, "no such goods: " + form.get("goods_id"));
        Map<String, String> order = new LinkedHashMap<>();
        order.put("order_id", System.currentTimeMillis() + String.format("%04d", s.ids.incrementAndGet() % 10000));
        // In this stub partnerid is fixed text and prepayid is random hex. In WeChat Pay, the
        // merchant's partner id is sent instead, and the prepay id is issued by WeChat's order
        // API.
        order.put("partnerid", "stand-in");
        order.put("prepayid", "wx" + s.hex(14));
        order.put("noncestr", s.hex(16));
        order.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("package_name", "Sign=WXPay");
        // The sign here is an HMAC over the map's toString, not WeChat Pay's signature over the
        // sorted key=value parameters made with the merchant's key.
        order.put("sign", java.util.HexFormat.of().withUpperCase().formatHex(s.hmac("HmacSHA256", order.toString())));
        JsonObject stored = BackendServer.GSON.toJsonTree(order).getAsJsonObject();
        stored.addProperty("job_id", job.get("job_id").getAsString());
        stored.add("goods_id", goods.get("id"));
        stored.add("price", goods.get("price"));
        stored.addProperty("paid", false);
        s.orders.put(order.get("order_id"), stored);
        return BackendServer.Reply.ok(order);
    }

    BackendServer.Reply taskList(Map<String, String> form) {
        List<JsonObject> list = new ArrayList<>();
        jobs.values().stream().filter(j -> j.get("owner").getAsString().equals(owner(form)))
                .sorted((a, b) -> Long.compare(number(b), number(a)))
                .forEach(j -> {
                    JsonObject v = j.deepCopy();
                    v.remove("owner");
                    v.remove("photos");
                    list.add(v);
                });
        return BackendServer.Reply.ok(Map.of("list", list));
    }

    BackendServer.Reply retryTask(Map<String, String> form) {
        JsonObject job = jobs.get(form.getOrDefault("retry_id", ""));
        if (job == null || !job.get("owner").getAsString().equals(owner(form))) return BackendServer.Reply.fail(404, "no such job");
        if (job.get("status").getAsLong() != 4L) return BackendServer.Reply.fail(400, "only a failed job can be retried");
        if (busy(owner(form), job.get("job_id").getAsString())) return BackendServer.Reply.fail(400, "another job is being made");
        job.addProperty("status", 0L);
        run(job);
        return BackendServer.Reply.ok(Map.of("job_id", job.get("job_id").getAsString()));
    }

    static long number(JsonObject job) {
        return Long.parseLong(job.get("job_id").getAsString().substring(1));
    }

    /** Whether another job of the owner is queued or being made. */
    boolean busy(String owner, String except) {
        return jobs.values().stream().anyMatch(j -> j.get("owner").getAsString().equals(owner)
                && !j.get("job_id").getAsString().equals(except) && j.get("status").getAsLong() < 3L);
    }

    void run(JsonObject job) {
        s.worker.schedule(() -> job.addProperty("status", 1L), 1, TimeUnit.SECONDS);
        s.worker.schedule(() -> make(job), BackendServer.TASK_SECONDS, TimeUnit.SECONDS);
    }

    /** The job's results: result_count pictures, the i-th made from the i-th photo (round robin) of each profile. */
    void make(JsonObject job) {
        JsonObject style = style(job.get("style_id").getAsInt());
        JsonArray photos = job.getAsJsonArray("photos");
        JsonArray urls = new JsonArray();
        int count = style.get("result_count").getAsInt();
        for (int i = 0; i < count; i++) {
            List<BufferedImage> people = new ArrayList<>();
            for (JsonElement profile : photos) {
                JsonArray list = profile.getAsJsonArray();
                people.add(picture(s.uploaded(list.get(i % list.size()).getAsString())));
            }
            if (people.contains(null)) {
                job.addProperty("status", 4L);
                return;
            }
            BufferedImage out = new BufferedImage(300 * people.size(), 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            for (int k = 0; k < people.size(); k++) g.drawImage(tinted(people.get(k), style), 300 * k, 0, null);
            g.dispose();
            String name = "results/portray_" + job.get("job_id").getAsString() + "_" + i + ".png";
            write(name, out, style);
            urls.add(s.base + "/files/" + name);
        }
        job.add("urls", urls);
        job.addProperty("status", 3L);
    }

    /** The photo cropped to 3:4 around its centre, 300 x 400, blended half with the style's tint (no photo: the tint). */
    static BufferedImage tinted(BufferedImage photo, JsonObject style) {
        Color tint = Color.decode(style.get("tint").getAsString());
        BufferedImage out = new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(tint);
        g.fillRect(0, 0, 300, 400);
        if (photo != null) {
            int w = photo.getWidth(), h = photo.getHeight();
            int cw = Math.min(w, h * 3 / 4), ch = cw * 4 / 3;
            g.drawImage(photo, 0, 0, 300, 400, (w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2, null);
            g.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, 0.5f));
            g.setColor(tint);
            g.fillRect(0, 0, 300, 400);
        }
        g.dispose();
        return out;
    }

    void write(String name, BufferedImage image, JsonObject style) {
        try {
            Path file = s.work.resolve(name);
            Files.createDirectories(file.getParent());
            ImageIO.write(image, "png", file.toFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
