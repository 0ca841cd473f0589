/*
 * Backend stand-in, the other versions' collections (tags, hot lists, reports, the digg ranking).
 * Answers from data/collections/collections.json and the catalog's templates: the activity list (a collection
 * with its templates, digg-rank activities), the templates of a tag, the video and picture tops, template
 * reports, the ranked works of an activity with likes, a work's detail list and the submit of a new work.
 * The seeded works of other users are their template's cover tinted per owner, made at start; a submitted
 * work is the image the app sends (the fusion result it got from this server). Likes count once per user
 * (or device when logged out) and are refused once the activity has ended.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

final class CollectionsApi {
    static final int PAGE = 4;

    final BackendServer s;
    final JsonObject data;
    final Map<Integer, JsonObject> templates = new HashMap<>();
    final List<JsonObject> works = new CopyOnWriteArrayList<>();
    final Map<String, Set<String>> likes = new ConcurrentHashMap<>();
    final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    /** Face swaps started per template (the previews tell each one). */
    final Map<String, Integer> generated = new ConcurrentHashMap<>();

    static void register(BackendServer s) {
        CollectionsApi c;
        try {
            c = new CollectionsApi(s);
        } catch (IOException e) {
            throw new IllegalStateException("collections data: " + e, e);
        }
        s.api.put("/video_api/activity_list", f -> BackendServer.Reply.ok(Map.of("activity_list", c.activities())));
        s.api.put("/video_api/tag_product_list", c::tagList);
        s.api.put("/video_api/hot_list", f -> BackendServer.Reply.ok(Map.of(
                "video_top_list", c.list(c.data.getAsJsonObject("hot").getAsJsonArray("video")),
                "picture_top_list", c.list(c.data.getAsJsonObject("hot").getAsJsonArray("picture")))));
        s.api.put("/video_api/report", c::report);
        s.api.put("/video_api/challenge_top_list", c::topList);
        s.api.put("/video_api/digg_job", c::digg);
        s.api.put("/video_api/challenge_job_detail", c::jobDetail);
        s.api.put("/video_api/submit_job", c::submit);
        s.api.put("/video_api/report_generate", f -> {
            String id = f.getOrDefault("product_id", "");
            return BackendServer.Reply.ok(Map.of("count", c.generated.merge(id, 1, Integer::sum)));
        });
    }

    private CollectionsApi(BackendServer s) throws IOException {
        this.s = s;
        data = JsonParser.parseString(Files.readString(s.data.resolve("collections/collections.json")).replace("{base}", s.base)).getAsJsonObject();
        for (JsonObject t : s.templates) templates.put(t.get("id").getAsInt(), t);
        for (JsonElement t : data.getAsJsonArray("picture_templates")) templates.put(t.getAsJsonObject().get("id").getAsInt(), t.getAsJsonObject());
        for (JsonElement w : data.getAsJsonArray("works")) {
            JsonObject seed = w.getAsJsonObject();
            JsonObject work = new JsonObject();
            work.addProperty("job_id", "w" + s.ids.incrementAndGet());
            work.addProperty("activity", seed.get("activity").getAsInt());
            work.addProperty("template_id", seed.get("template").getAsString());
            work.addProperty("owner", seed.get("owner").getAsInt());
            work.addProperty("digg", seed.get("digg").getAsInt());
            work.addProperty("job_url", tinted(templates.get(seed.get("template").getAsInt()), text(work, "job_id"), seed.get("owner").getAsInt()));
            works.add(work);
        }
    }

    /** The template's cover with a tint picked by the owner, written under results/works/. */
    String tinted(JsonObject template, String name, int owner) throws IOException {
        String cover = text(template, "cover");
        BufferedImage image = ImageIO.read(s.data.resolve("files").resolve(cover.substring((s.base + "/files/").length())).toFile());
        int tint = java.awt.Color.HSBtoRGB((owner % 12) / 12f, 0.6f, 1f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getRGB(x, y);
                int r = (((p >> 16) & 0xff) + ((tint >> 16) & 0xff)) / 2, g = (((p >> 8) & 0xff) + ((tint >> 8) & 0xff)) / 2, b = ((p & 0xff) + (tint & 0xff)) / 2;
                image.setRGB(x, y, (p & 0xff000000) | (r << 16) | (g << 8) | b);
            }
        }
        Path out = s.work.resolve("results/works/" + name + ".png");
        Files.createDirectories(out.getParent());
        ImageIO.write(image, "png", out.toFile());
        return s.base + "/files/results/works/" + name + ".png";
    }

    /** A template as the other versions read it: product_id is its id, type the preview's section (Face 0, Slides 1, Fx 2). */
    JsonObject template(int id) {
        JsonObject t = templates.get(id).deepCopy();
        t.addProperty("product_id", String.valueOf(id));
        int notShot = t.get("not_shot").getAsInt();
        t.addProperty("type", notShot == 2 ? 0 : notShot == 1 ? 1 : 2);
        return t;
    }

    List<JsonObject> list(JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids) list.add(template(id.getAsInt()));
        return list;
    }

    List<JsonObject> activities() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement a : data.getAsJsonArray("activities")) {
            JsonObject activity = a.getAsJsonObject().deepCopy();
            activity.add("material_list", BackendServer.GSON.toJsonTree(list(activity.remove("materials").getAsJsonArray())));
            list.add(activity);
        }
        return list;
    }

    JsonObject activity(Map<String, String> form) {
        Integer id = BackendServer.number(form, "activity_id");
        for (JsonElement a : data.getAsJsonArray("activities")) {
            if (id != null && a.getAsJsonObject().get("id").getAsInt() == id) return a.getAsJsonObject();
        }
        return null;
    }

    BackendServer.Reply tagList(Map<String, String> form) {
        JsonArray ids = data.getAsJsonObject("tags").getAsJsonArray(form.getOrDefault("tag", "").trim().toLowerCase(java.util.Locale.ROOT));
        return BackendServer.Reply.ok(Map.of("product_list", ids == null ? List.of() : list(ids)));
    }

    BackendServer.Reply report(Map<String, String> form) {
        String reasons = form.getOrDefault("reasons", ""), other = form.getOrDefault("other", ""), contact = form.getOrDefault("contact", "");
        if (!templates.containsKey(BackendServer.number(form, "id"))) return BackendServer.Reply.fail(400, "no such template");
        if (!reasons.matches("([1-6],)+") || contact.isBlank() || other.isEmpty() || other.length() > 200) {
            return BackendServer.Reply.fail(400, "invalid params");
        }
        reports.add(Map.of("id", form.get("id"), "reasons", reasons, "other", other, "contact", contact));
        return BackendServer.Reply.ok(Map.of("report_id", reports.size()));
    }

    /** Who likes: the signed-in user, else the device. */
    String liker(Map<String, String> form) {
        JsonObject user = s.session(form);
        return user != null ? "u" + text(user, "uid") : "d" + form.getOrDefault("device_id", "");
    }

    /** The activity's works, most liked first, each with its rank and whether the asker liked it. */
    List<JsonObject> ranked(JsonObject activity, Map<String, String> form) {
        String liker = liker(form);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : works) if (w.get("activity").getAsInt() == activity.get("id").getAsInt()) list.add(w);
        list.sort(Comparator.comparingInt((JsonObject w) -> -w.get("digg").getAsInt()));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : list) {
            JsonObject job = w.deepCopy();
            job.remove("activity");
            job.addProperty("rank", out.size() + 1);
            job.addProperty("digged", likes.getOrDefault(text(w, "job_id"), Set.of()).contains(liker));
            out.add(job);
        }
        return out;
    }

    static Map<String, Object> page(List<JsonObject> list, Map<String, String> form, String listName) {
        Integer page = BackendServer.number(form, "page");
        int from = Math.min((Math.max(page == null ? 1 : page, 1) - 1) * PAGE, list.size());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put(listName, list.subList(from, Math.min(from + PAGE, list.size())));
        out.put("finish", from + PAGE >= list.size());
        return out;
    }

    BackendServer.Reply topList(Map<String, String> form) {
        JsonObject activity = activity(form);
        return activity == null ? BackendServer.Reply.fail(404, "no such activity") : BackendServer.Reply.ok(page(ranked(activity, form), form, "list"));
    }

    BackendServer.Reply jobDetail(Map<String, String> form) {
        JsonObject activity = activity(form);
        if (activity == null) return BackendServer.Reply.fail(404, "no such activity");
        JsonObject job = work(form.getOrDefault("job_id", ""));
        Map<String, Object> out = page(ranked(activity, form), form, "job_list");
        out.put("template_id", job == null ? "" : text(job, "template_id"));
        return BackendServer.Reply.ok(out);
    }

    JsonObject work(String jobId) {
        for (JsonObject w : works) if (text(w, "job_id").equals(jobId)) return w;
        return null;
    }

    BackendServer.Reply digg(Map<String, String> form) {
        JsonObject activity = activity(form);
        JsonObject job = work(form.getOrDefault("job_id", ""));
        if (activity == null || job == null || job.get("activity").getAsInt() != activity.get("id").getAsInt()) {
            return BackendServer.Reply.fail(404, "no such work in this activity");
        }
        if (activity.get("finish_time").getAsLong() * 1000 < System.currentTimeMillis()) return BackendServer.Reply.fail(403, "activity finished");
        if (!likes.computeIfAbsent(text(job, "job_id"), k -> ConcurrentHashMap.newKeySet()).add(liker(form))) {
            return BackendServer.Reply.fail(409, "liked already");
        }
        synchronized (job) {
            job.addProperty("digg", job.get("digg").getAsInt() + 1);
        }
        return BackendServer.Reply.ok(Map.of("digg", job.get("digg").getAsInt()));
    }

    /** A signed-in user's new work in an activity: the image is the URL the app got from this server. */
    BackendServer.Reply submit(Map<String, String> form) {
        JsonObject user = s.session(form);
        if (user == null) return BackendServer.Reply.fail(401, "login expired");
        JsonObject activity = activity(form);
        if (activity == null) return BackendServer.Reply.fail(404, "no such activity");
        String url = form.getOrDefault("url", "");
        if (!url.startsWith(s.base + "/files/")) return BackendServer.Reply.fail(400, "url is no file of this server");
        Integer template = BackendServer.number(form, "template_id");
        if (template == null || !templates.containsKey(template)) return BackendServer.Reply.fail(400, "no such template");
        JsonObject work = new JsonObject();
        work.addProperty("job_id", "w" + s.ids.incrementAndGet());
        work.addProperty("activity", activity.get("id").getAsInt());
        work.addProperty("template_id", String.valueOf(template));
        work.addProperty("owner", Integer.parseInt(text(user, "uid")));
        work.addProperty("digg", 0);
        work.addProperty("job_url", url);
        works.add(work);
        return BackendServer.Reply.ok(Map.of("job_id", text(work, "job_id"), "job_url", url));
    }

    static String text(JsonObject o, String field) {
        return BackendServer.text(o, field);
    }
}
