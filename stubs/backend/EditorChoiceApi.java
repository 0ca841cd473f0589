/*
 * Backend stand-in, editor's choice (other versions): the featured columns with their products
 * (photo templates with face slots and magazine backgrounds) and the photo face-fusion job that editor's
 * choice, the hot-image preview, the user picture and photo change face share. The columns come from
 * data/editorchoice/columns.json; their pictures (covers, face thumbnails, backgrounds, header images) are
 * plain coloured placeholders drawn here at start. Fusion is not rebuilt: the result is computed from the
 * uploaded faces and the template's picture (each face cut to an oval, tinted toward the template's colour
 * and placed in its slot of the template), written as a PNG and served from this server.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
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

final class EditorChoiceApi {
    /** Query answers: running, done, failed (lib.shared.app.feature.fusion.PhotoFusion reads 2 and 3). */
    static final int RUNNING = 1, DONE = 2, FAILED = 3;

    final BackendServer s;
    final JsonObject columns;
    final Map<String, Job> jobs = new ConcurrentHashMap<>();

    static final class Job {
        volatile int status = RUNNING;
        volatile String url = "";
        volatile String message = "running";
    }

    static void register(BackendServer s) {
        System.setProperty("java.awt.headless", "true");
        EditorChoiceApi a = new EditorChoiceApi(s);
        s.api.put("/video_api/featured_list", a::featuredList);
        s.api.put("/video_api/face_fusion", a::faceFusion);
        s.api.put("/video_api/query_fusion", a::queryFusion);
    }

    private EditorChoiceApi(BackendServer s) {
        this.s = s;
        String img = s.base + "/files/results/editorchoice";
        try {
            Path dir = s.work.resolve("results/editorchoice");
            Files.createDirectories(dir);
            JsonObject data = JsonParser.parseString(Files.readString(s.data.resolve("editorchoice/columns.json"))
                    .replace("{img}", img)).getAsJsonObject();
            for (JsonElement c : data.getAsJsonArray("featured_list")) {
                JsonObject column = c.getAsJsonObject();
                String id = BackendServer.text(column, "unique_id");
                write(plain(720, 300, color(column, "title_left_color"), null), dir.resolve(id + "_title.png"));
                write(plain(720, 360, color(column, "title_right_color"), null), dir.resolve(id + "_album_top.png"));
                write(plain(720, 360, color(column, "title_left_color"), null), dir.resolve(id + "_share_top.png"));
                JsonArray products = new JsonArray();
                for (JsonElement p : column.getAsJsonArray("products")) products.add(product(p.getAsJsonObject(), dir, img));
                column.add("products", products);
            }
            columns = data;
        } catch (IOException e) {
            throw new IllegalStateException("editor's choice data: " + e, e);
        }
    }

    /** A product as the app reads it (ChangeFacePhotoWithBackground), its pictures drawn into dir. */
    JsonObject product(JsonObject p, Path dir, String img) throws IOException {
        String id = BackendServer.text(p, "product_id");
        int faces = p.get("faces").getAsInt();
        Color color = Color.decode(BackendServer.text(p, "color"));
        write(plain(480, 640, color, slots(480, 640, faces)), dir.resolve(id + "_cover.png"));
        JsonArray faceInfos = new JsonArray();
        for (int i = 1; i <= faces; i++) {
            write(plain(120, 120, color.brighter(), new int[][]{{20, 20, 80, 80}}), dir.resolve(id + "_face" + i + ".png"));
            JsonObject f = new JsonObject();
            f.addProperty("faceId", id + "_" + i);
            f.addProperty("faceImageUrl", img + "/" + id + "_face" + i + ".png");
            f.addProperty("TemplateFaceID", "tf" + i);
            f.addProperty("userImage", "");
            faceInfos.add(f);
        }
        JsonObject fusion = new JsonObject();
        fusion.addProperty("templateId", id);
        fusion.addProperty("renderMapKey", "");
        fusion.addProperty("ProjectId", "ec");
        fusion.addProperty("ModelId", "ec_" + id);
        fusion.add("MergeInfos", faceInfos);
        JsonArray backgrounds = new JsonArray();
        JsonArray bgs = p.getAsJsonArray("bgs");
        for (int i = 0; i < bgs.size(); i++) {
            // the inner picture fills the middle: 10% of the width on each side, 15% above, 25% below
            write(plain(702, 1212, Color.decode(bgs.get(i).getAsString()), new int[][]{{70, 182, 562, 727}}), dir.resolve(id + "_bg" + i + ".png"));
            JsonObject b = new JsonObject();
            b.addProperty("backgroud_id", id + "_bg" + i);
            b.addProperty("vip", i);
            b.addProperty("bgUrl", img + "/" + id + "_bg" + i + ".png");
            b.addProperty("bgWidth", 702);
            b.addProperty("bgHeight", 1212);
            b.addProperty("topEdge", 0.15);
            b.addProperty("leftEdge", 0.1);
            b.addProperty("bottomEdge", 0.25);
            b.addProperty("rightEdge", 0.1);
            b.addProperty("cornerRadius", 8);
            backgrounds.add(b);
        }
        JsonObject out = new JsonObject();
        out.addProperty("product_id", id);
        out.addProperty("update_date_index", p.get("update_date_index").getAsInt());
        out.addProperty("pname_chs", BackendServer.text(p, "pname_chs"));
        out.addProperty("cover", img + "/" + id + "_cover.png");
        out.add("face_fusion_info", fusion);
        out.add("backgrouds", backgrounds);
        return out;
    }

    BackendServer.Reply featuredList(Map<String, String> form) {
        return BackendServer.Reply.ok(Map.of("image_featured_list", columns));
    }

    /** Starts a job: model_id, template_url (the template's picture on this server), merge_infos [{Url, TemplateFaceID}]. */
    BackendServer.Reply faceFusion(Map<String, String> form) {
        String modelId = form.getOrDefault("model_id", "");
        Path template = served(form.getOrDefault("template_url", ""));
        if (template == null) template = served(coverOf(modelId));
        if (template == null) return BackendServer.Reply.fail(400, "no template picture for " + modelId);
        JsonArray merge;
        try {
            merge = JsonParser.parseString(form.getOrDefault("merge_infos", "")).getAsJsonArray();
        } catch (RuntimeException e) {
            return BackendServer.Reply.fail(400, "merge_infos is no JSON array");
        }
        List<Path> faces = new ArrayList<>();
        for (JsonElement m : merge) {
            Path face = s.uploaded(BackendServer.text(m.getAsJsonObject(), "Url"));
            if (face == null) return BackendServer.Reply.fail(400, "a face is no upload of this server");
            faces.add(face);
        }
        if (faces.isEmpty()) return BackendServer.Reply.fail(400, "merge_infos is empty");
        String jobId = "f" + s.ids.incrementAndGet();
        Job job = new Job();
        jobs.put(jobId, job);
        Path picture = template;
        s.worker.schedule(() -> fuse(jobId, job, picture, faces), 1, TimeUnit.SECONDS);
        return BackendServer.Reply.ok(Map.of("jobId", jobId, "prepareTime", "1", "fusion_url", ""));
    }

    BackendServer.Reply queryFusion(Map<String, String> form) {
        Job job = jobs.get(form.getOrDefault("job_id", ""));
        if (job == null) return BackendServer.Reply.fail(404, "no such job");
        return new BackendServer.Reply(200, job.message, Map.of("status", job.status, "videoUrl", job.url));
    }

    void fuse(String jobId, Job job, Path template, List<Path> faces) {
        try {
            BufferedImage base = ImageIO.read(template.toFile());
            if (base == null) throw new IOException("template is no picture");
            BufferedImage out = new BufferedImage(base.getWidth(), base.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.drawImage(base, 0, 0, null);
            Color tint = average(base);
            int[][] slots = slots(base.getWidth(), base.getHeight(), faces.size());
            for (int i = 0; i < faces.size(); i++) {
                BufferedImage face = ImageIO.read(faces.get(i).toFile());
                if (face == null) throw new IOException("face " + (i + 1) + " is no picture");
                int[] r = slots[i];
                int side = Math.min(face.getWidth(), face.getHeight());
                Graphics2D fg = (Graphics2D) g.create();
                fg.setClip(new Ellipse2D.Float(r[0], r[1], r[2], r[3]));
                fg.drawImage(face, r[0], r[1], r[0] + r[2], r[1] + r[3],
                        (face.getWidth() - side) / 2, (face.getHeight() - side) / 2,
                        (face.getWidth() + side) / 2, (face.getHeight() + side) / 2, null);
                fg.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
                fg.setColor(tint);
                fg.fillRect(r[0], r[1], r[2], r[3]);
                fg.dispose();
            }
            g.dispose();
            Path file = s.work.resolve("results/fusion/" + jobId + ".png");
            Files.createDirectories(file.getParent());
            write(out, file);
            job.url = s.base + "/files/results/fusion/" + jobId + ".png";
            job.message = "success";
            job.status = DONE;
        } catch (IOException | RuntimeException e) {
            job.message = "fusion failed: " + e.getMessage();
            job.status = FAILED;
        }
    }

    /** The face slots of a template picture: n ovals side by side across its upper half. */
    static int[][] slots(int w, int h, int n) {
        int[][] r = new int[n][];
        int side = (int) (Math.min(w / (n + 0.5), h / 2.5) * 0.8);
        for (int i = 0; i < n; i++) {
            int cx = w * (i + 1) / (n + 1);
            r[i] = new int[]{cx - side / 2, (int) (h * 0.4) - side / 2, side, side};
        }
        return r;
    }

    String coverOf(String modelId) {
        for (JsonElement c : columns.getAsJsonArray("featured_list")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject product = p.getAsJsonObject();
                String id = BackendServer.text(product, "product_id");
                if (id.equals(modelId) || ("ec_" + id).equals(modelId)) return BackendServer.text(product, "cover");
            }
        }
        return "";
    }

    /** The file behind a URL this server serves (uploads, results, data/files), or null. */
    Path served(String url) {
        String prefix = s.base + "/files/";
        if (!url.startsWith(prefix)) return null;
        String name = url.substring(prefix.length());
        Path root = name.startsWith("upload/") || name.startsWith("results/") ? s.work : s.data.resolve("files");
        Path file = root.resolve(name).normalize();
        return file.startsWith(root) && Files.isRegularFile(file) ? file : null;
    }

    static Color average(BufferedImage image) {
        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < image.getHeight(); y += 8) {
            for (int x = 0; x < image.getWidth(); x += 8) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xff;
                g += (rgb >> 8) & 0xff;
                b += rgb & 0xff;
                n++;
            }
        }
        return new Color((int) (r / n), (int) (g / n), (int) (b / n));
    }

    /** A placeholder picture: a vertical gradient of one colour, with lighter ovals where faces go. */
    static BufferedImage plain(int w, int h, Color color, int[][] ovals) {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int y = 0; y < h; y++) {
            float f = 0.7f + 0.3f * y / h;
            g.setColor(new Color(Math.min(255, (int) (color.getRed() * f)), Math.min(255, (int) (color.getGreen() * f)), Math.min(255, (int) (color.getBlue() * f))));
            g.drawLine(0, y, w, y);
        }
        if (ovals != null) {
            g.setColor(new Color(255, 255, 255, 140));
            for (int[] o : ovals) g.fillOval(o[0], o[1], o[2], o[3]);
        }
        g.dispose();
        return image;
    }

    static Color color(JsonObject object, String field) {
        return Color.decode(BackendServer.text(object, field));
    }

    static void write(BufferedImage image, Path file) throws IOException {
        ImageIO.write(image, "png", file.toFile());
    }
}
