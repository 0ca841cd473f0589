/*
 * Backend stand-in, anime area (other versions): anime categories and styles, the anime
 * image-to-video templates, and the anime task (submit an uploaded image, optionally with a mask;
 * poll it). The AI work is not rebuilt: a task's result is computed from the uploaded image, which
 * is recoloured with its style's tint (posterised, like flat anime colours); with a mask, the
 * masked (painted) area is filled from its surroundings instead (each masked pixel takes the mean of its
 * known neighbours, growing inwards from the edge of the mask). Data: data/anime/.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

final class AnimeApi {
    /** status of a task: running, done, failed */
    static final int RUNNING = 0, DONE = 1, FAILED = 2;

    final BackendServer s;
    final JsonObject anime;
    final Map<String, JsonObject> styles = new ConcurrentHashMap<>();
    final Map<String, Job> jobs = new ConcurrentHashMap<>();

    static final class Job {
        volatile int status = RUNNING;
        volatile String image = "";
        volatile String msg = "";
    }

    static void register(BackendServer s) {
        try {
            new AnimeApi(s);
        } catch (IOException e) {
            throw new IllegalStateException("anime data: " + e, e);
        }
    }

    private AnimeApi(BackendServer s) throws IOException {
        this.s = s;
        Path dir = s.data.resolve("anime");
        anime = JsonParser.parseString(Files.readString(dir.resolve("anime.json")).replace("{base}", s.base)).getAsJsonObject();
        Path out = s.work.resolve("results").resolve("anime");
        Files.createDirectories(out);
        for (JsonElement c : anime.getAsJsonArray("cate_list")) {
            for (JsonElement e : c.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject style = e.getAsJsonObject();
                String id = style.get("id").getAsString();
                styles.put(id, style);
                // the cover: a small swatch of the style's tint
                BufferedImage cover = new BufferedImage(96, 128, BufferedImage.TYPE_INT_RGB);
                int tint = tint(style);
                for (int y = 0; y < 128; y++) for (int x = 0; x < 96; x++) cover.setRGB(x, y, mix((64 + y) * 0x010101, tint, 0.7f));
                ImageIO.write(cover, "png", out.resolve("style_" + id + ".png").toFile());
                style.addProperty("cover", s.base + "/files/results/anime/style_" + id + ".png");
                style.addProperty("cover_webp", "");
            }
        }
        for (JsonElement t : anime.getAsJsonArray("video_templates")) {
            String zipName = BackendServer.text(t.getAsJsonObject(), "zip_name");
            String name = zipName.replaceFirst("\\.zip$", "");
            s.zips.put(zipName, s.zipFolder(dir.resolve("templates").resolve(name), name));
            Files.writeString(out.resolve(name + ".json"), Files.readString(dir.resolve("materials").resolve(name + ".json")));
        }
        s.api.put("/video_api/anime_cate_list", f -> BackendServer.Reply.ok(Map.of("cate_list", anime.get("cate_list"))));
        s.api.put("/video_api/anime_video_templates", f -> BackendServer.Reply.ok(Map.of("product_list", anime.get("video_templates"))));
        s.api.put("/video_api/anime_submit", this::submit);
        s.api.put("/video_api/anime_task", this::task);
    }

    /** imgurl (an upload of this server), style_id, optional maskurl; a VIP style needs a VIP user (uid, sid). */
    BackendServer.Reply submit(Map<String, String> form) {
        Path image = s.uploaded(form.getOrDefault("imgurl", ""));
        if (image == null) return BackendServer.Reply.fail(400, "imgurl is no upload of this server");
        String maskUrl = form.getOrDefault("maskurl", "");
        Path mask = maskUrl.isEmpty() ? null : s.uploaded(maskUrl);
        if (!maskUrl.isEmpty() && mask == null) return BackendServer.Reply.fail(400, "maskurl is no upload of this server");
        JsonObject style = styles.get(form.getOrDefault("style_id", ""));
        if (style == null) return BackendServer.Reply.fail(400, "no such style: " + form.get("style_id"));
        if (style.get("vip").getAsInt() > 0) {
            JsonObject user = s.session(form);
            if (user == null) return BackendServer.Reply.fail(401, "login expired");
            if (user.get("vip_remain_time").getAsLong() <= 0) return BackendServer.Reply.fail(403, "this style is for VIP members");
        }
        String id = s.hex(8);
        Job job = new Job();
        jobs.put(id, job);
        s.worker.schedule(() -> make(id, job, image, mask, tint(style)), BackendServer.TASK_SECONDS, TimeUnit.SECONDS);
        return BackendServer.Reply.ok(Map.of("job_id", id, "wait", BackendServer.TASK_SECONDS));
    }

    BackendServer.Reply task(Map<String, String> form) {
        Job job = jobs.get(form.getOrDefault("job_id", ""));
        if (job == null) return BackendServer.Reply.fail(404, "no such job");
        Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("image", job.image);
        data.put("status", job.status);
        data.put("wait", job.status == RUNNING ? 1 : 0);
        data.put("msg", job.msg);
        return BackendServer.Reply.ok(data);
    }

    void make(String id, Job job, Path imageFile, Path maskFile, int tint) {
        try {
            BufferedImage image = ImageIO.read(imageFile.toFile());
            if (image == null) throw new IOException("the upload is no picture");
            BufferedImage result = maskFile == null ? recolour(image, tint) : fill(image, ImageIO.read(maskFile.toFile()));
            Path out = s.work.resolve("results").resolve("anime").resolve(id + ".png");
            ImageIO.write(result, "png", out.toFile());
            job.image = s.base + "/files/results/anime/" + id + ".png";
            job.status = DONE;
        } catch (IOException | RuntimeException e) {
            job.msg = "The picture could not be processed: " + e.getMessage();
            job.status = FAILED;
        }
    }

    /** Flat colours: each channel posterised to 4 levels, then mixed with the tint. */
    static BufferedImage recolour(BufferedImage image, int tint) {
        BufferedImage out = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int poster = 0;
                for (int shift = 0; shift <= 16; shift += 8) poster |= ((((rgb >> shift) & 0xff) / 64) * 85) << shift;
                out.setRGB(x, y, mix(poster, tint, 0.35f));
            }
        }
        return out;
    }

    /** The pixels where the mask is painted (alpha > 0) are filled from the known pixels around them. */
    static BufferedImage fill(BufferedImage image, BufferedImage mask) {
        int w = image.getWidth(), h = image.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        boolean[] unknown = new boolean[w * h];
        List<Integer> todo = new ArrayList<>();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out.setRGB(x, y, image.getRGB(x, y));
                int mx = mask == null ? x : x * mask.getWidth() / w, my = mask == null ? y : y * mask.getHeight() / h;
                if (mask != null && painted(mask, mask.getRGB(mx, my))) {
                    unknown[y * w + x] = true;
                    todo.add(y * w + x);
                }
            }
        }
        while (!todo.isEmpty()) {
            List<Integer> next = new ArrayList<>();
            List<int[]> filled = new ArrayList<>();
            for (int p : todo) {
                int x = p % w, y = p / w, n = 0, r = 0, g = 0, b = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx, ny = y + dy;
                        if (nx < 0 || ny < 0 || nx >= w || ny >= h || unknown[ny * w + nx]) continue;
                        int rgb = out.getRGB(nx, ny);
                        r += (rgb >> 16) & 0xff; g += (rgb >> 8) & 0xff; b += rgb & 0xff; n++;
                    }
                }
                if (n == 0) next.add(p);
                else filled.add(new int[]{p, ((r / n) << 16) | ((g / n) << 8) | (b / n)});
            }
            if (filled.isEmpty()) break; // the whole picture is masked: nothing to fill from
            for (int[] f : filled) {
                out.setRGB(f[0] % w, f[0] / w, f[1]);
                unknown[f[0]] = false;
            }
            todo = next;
        }
        return out;
    }

    /** A mask with alpha is painted where it is not transparent; one without (the app sends a JPEG) where it is not black. */
    static boolean painted(BufferedImage mask, int argb) {
        if (mask.getColorModel().hasAlpha()) return (argb >>> 24) > 0;
        return ((argb >> 16) & 0xff) + ((argb >> 8) & 0xff) + (argb & 0xff) > 48;
    }

    static int tint(JsonObject style) {
        return Integer.parseInt(BackendServer.text(style, "tint").replace("#", ""), 16);
    }

    static int mix(int a, int b, float t) {
        int out = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int ca = (a >> shift) & 0xff, cb = (b >> shift) & 0xff;
            out |= Math.min(255, Math.round(ca * (1 - t) + cb * t)) << shift;
        }
        return out;
    }
}
