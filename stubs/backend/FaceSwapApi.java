/*
 * Backend stand-in (face swap, photo change face, AI detector): the app's server can't be had here.
 *   /video_api/photo_product_list {} -> {image_product_list: {cate_list: [ChangeFacePhotoCategory]}}: the photo
 *     change-face categories; each product has face_fusion_info (templateId, MergeInfos with one slot a face) and a
 *     cover made at start under /files/results/faceswap/ that the fusion job (EditorChoiceApi's face_fusion) places
 *     the user's faces on. Product 2102 is a VIP product.
 *   /video_api/ai_detector {imgurl} -> {numerology_config: {numerologyInfo: [AIDetectorTemplateModel]}}: the AI
 *     detector's template (data/aidetector/aidetector.json) with the one group the uploaded face is read as (by its mean
 *     brightness); the group's image1 is fused with the face by the app through face_fusion, its image2 is a card.
 * The content check is PortraitApi's (check_img_content); token, upload and task are the launcher's.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

public final class FaceSwapApi {
    private FaceSwapApi() {}

    static void register(BackendServer s) {
        Path out = s.work.resolve("results").resolve("faceswap");
        JsonArray cates = new JsonArray();
        try {
            Files.createDirectories(out);
            cates.add(category(s, out, "21", "写真", new String[][]{{"2101", "森系", "0", "1"}, {"2102", "婚纱", "1", "1"}}));
            cates.add(category(s, out, "22", "合照", new String[][]{{"2201", "闺蜜", "0", "2"}}));
        } catch (IOException e) {
            throw new IllegalStateException("faceswap data: " + e, e);
        }
        JsonObject list = new JsonObject();
        list.add("cate_list", cates);
        s.api.put("/video_api/photo_product_list", f -> BackendServer.Reply.ok(Map.of("image_product_list", list)));
        JsonObject detector;
        try {
            detector = aiDetector(s, out);
        } catch (IOException e) {
            throw new IllegalStateException("aidetector data: " + e, e);
        }
        s.api.put("/video_api/ai_detector", f -> detect(s, detector, f));
    }

    /** The AI detector's data; its template's zip and material made from the anime folder, each group's two pictures drawn. */
    static JsonObject aiDetector(BackendServer s, Path out) throws IOException {
        JsonObject d = JsonParser.parseString(Files.readString(s.data.resolve("aidetector/aidetector.json")).replace("{base}", s.base)).getAsJsonObject();
        String from = BackendServer.text(d, "made_from");
        String name = BackendServer.text(d.getAsJsonObject("template"), "zip_name").replaceFirst("\\.zip$", "");
        s.madeFrom(s.data.resolve("anime/templates").resolve(from), s.data.resolve("anime/materials").resolve(from + ".json"), name);
        for (JsonElement g : d.getAsJsonArray("groups")) {
            String id = BackendServer.text(g.getAsJsonObject(), "materialId");
            int tint = AnimeApi.tint(g.getAsJsonObject());
            picture(out.resolve("detector_" + id + ".png"), tint);
            picture(out.resolve("detector_" + id + "_card.png"), AnimeApi.mix(tint, 0xffffff, 0.6f));
        }
        return d;
    }

    /** The template with the group of the uploaded face: its mean brightness in as many bands as there are groups. */
    static BackendServer.Reply detect(BackendServer s, JsonObject d, Map<String, String> form) {
        Path face = s.uploaded(form.getOrDefault("imgurl", ""));
        if (face == null) return BackendServer.Reply.fail(400, "the face is no upload of this server");
        BufferedImage image;
        try {
            image = ImageIO.read(face.toFile());
        } catch (IOException e) {
            image = null;
        }
        if (image == null) return BackendServer.Reply.fail(400, "the face is no picture");
        Color mean = EditorChoiceApi.average(image);
        float brightness = 0.299f * mean.getRed() + 0.587f * mean.getGreen() + 0.114f * mean.getBlue();
        JsonArray groups = d.getAsJsonArray("groups");
        JsonObject group = groups.get(Math.min(groups.size() - 1, (int) (brightness * groups.size() / 256))).getAsJsonObject();
        String id = BackendServer.text(group, "materialId");
        String url = s.base + "/files/results/faceswap/detector_" + id;
        JsonObject fused = material("image1", "face_fusion", url + ".png");
        JsonObject face1 = new JsonObject();
        face1.addProperty("faceId", id + "_1");
        face1.addProperty("faceImageUrl", url + ".png");
        face1.addProperty("TemplateFaceID", "tf1");
        face1.addProperty("userImage", "");
        JsonArray faces = new JsonArray();
        faces.add(face1);
        JsonObject fusion = new JsonObject();
        fusion.addProperty("templateId", "detector_" + id);
        fusion.addProperty("renderMapKey", "image1");
        fusion.addProperty("ProjectId", "ad");
        fusion.addProperty("ModelId", "ad_" + id);
        fusion.add("MergeInfos", faces);
        fused.add("imageChangeFaceInfo", fusion);
        JsonArray materials = new JsonArray();
        materials.add(fused);
        materials.add(material("image2", "image", url + "_card.png"));
        JsonObject chosen = new JsonObject();
        chosen.addProperty("materialId", id);
        chosen.addProperty("materialName", BackendServer.text(group, "materialName"));
        chosen.add("materials", materials);
        JsonArray groupInfo = new JsonArray();
        groupInfo.add(chosen);
        JsonObject model = new JsonObject();
        model.add("productInfo", d.get("template"));
        model.add("userFaceInfo", new JsonArray());
        model.add("materialInfo", groupInfo);
        model.add("audioStartFps", d.get("audioStartFps"));
        model.add("audioEndFps", d.get("audioEndFps"));
        JsonArray info = new JsonArray();
        info.add(model);
        JsonObject config = new JsonObject();
        config.add("numerologyInfo", info);
        return BackendServer.Reply.ok(Map.of("numerology_config", config));
    }

    static JsonObject material(String renderKey, String processType, String picture) {
        JsonObject m = new JsonObject();
        m.addProperty("renderKey", renderKey);
        m.addProperty("processType", processType);
        m.addProperty("webImageUrl", picture);
        return m;
    }

    /** A category of one sub-category; each product row: id, name, vip, number of faces. */
    static JsonObject category(BackendServer s, Path out, String id, String name, String[][] products) throws IOException {
        JsonArray list = new JsonArray();
        for (String[] p : products) {
            String cover = "photo_" + p[0] + ".png";
            picture(out.resolve(cover), Integer.parseInt(p[0]) * 2654435 & 0xffffff);
            JsonArray faces = new JsonArray();
            for (int i = 1; i <= Integer.parseInt(p[3]); i++) {
                JsonObject f = new JsonObject();
                f.addProperty("faceId", p[0] + "_" + i);
                f.addProperty("faceImageUrl", s.base + "/files/results/faceswap/" + cover);
                f.addProperty("TemplateFaceID", "tf" + i);
                f.addProperty("userImage", "");
                faces.add(f);
            }
            JsonObject fusion = new JsonObject();
            fusion.addProperty("templateId", p[0]);
            fusion.addProperty("renderMapKey", "");
            fusion.addProperty("ProjectId", "fs");
            fusion.addProperty("ModelId", "fs_" + p[0]);
            fusion.add("MergeInfos", faces);
            JsonObject product = new JsonObject();
            product.addProperty("product_id", p[0]);
            product.addProperty("cover", s.base + "/files/results/faceswap/" + cover);
            product.addProperty("pname_chs", p[1]);
            product.addProperty("vip", Integer.parseInt(p[2]));
            product.add("face_fusion_info", fusion);
            list.add(product);
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("sub_cate_name_chs", name);
        sub.add("products", list);
        JsonArray subs = new JsonArray();
        subs.add(sub);
        JsonObject c = new JsonObject();
        c.addProperty("cate_id", id);
        c.addProperty("cate_name_chs", name);
        c.addProperty("width", 720);
        c.addProperty("height", 1280);
        c.add("child_cates", subs);
        return c;
    }

    /** A 360x640 picture: a vertical shade of the colour. */
    static void picture(Path file, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 640; y++) {
            float f = 0.5f + y / 1280f;
            int c = ((int) ((rgb >> 16 & 255) * f) << 16) | ((int) ((rgb >> 8 & 255) * f) << 8) | (int) ((rgb & 255) * f);
            for (int x = 0; x < 360; x++) image.setRGB(x, y, c);
        }
        ImageIO.write(image, "png", file.toFile());
    }
}
