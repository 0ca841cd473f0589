/*
 * Backend stand-in (other versions): what the second main screen asks beyond the launcher's endpoints.
 *   /video_api/get_config       the launcher's answer plus this screen's fields (minimum version, the privacy popup,
 *                               the renew-VIP suggestion with its goods id) from data/othermain/othermain.json
 *   /video_api/popup_config     {} -> {config: [PopUpModel]}: the banner popup
 *   /video_api/image_cate_list  {} -> {image_product_list: {cate_list: [ChangeFacePhotoCategory]}}: the photo categories
 * get_user_info and create_order are the launcher's (orders stay unpaid); the activity list is the collections'
 * (CollectionsApi) and the portrait tasks (PortraitApi). The covers are plain pictures made at start.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.function.Function;

public final class OtherMainApi {
    private OtherMainApi() {}

    static void register(BackendServer s) {
        JsonObject data;
        try {
            data = JsonParser.parseString(Files.readString(s.data.resolve("othermain").resolve("othermain.json")).replace("{base}", s.base)).getAsJsonObject();
            Path out = s.work.resolve("results").resolve("othermain");
            Files.createDirectories(out);
            picture(out.resolve("banner_1.png"), 0x3a6ea5);
            for (JsonElement c : data.getAsJsonArray("photo_categories")) {
                for (JsonElement sub : c.getAsJsonObject().getAsJsonArray("child_cates")) {
                    for (JsonElement p : sub.getAsJsonObject().getAsJsonArray("products")) {
                        String id = p.getAsJsonObject().get("product_id").getAsString();
                        picture(out.resolve("photo_" + id + ".png"), 0x808080 ^ (Integer.parseInt(id) * 2654435 & 0xffffff));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("othermain data: " + e, e);
        }
        JsonObject extra = data.getAsJsonObject("config");
        Function<Map<String, String>, BackendServer.Reply> config = s.api.get("/video_api/get_config");
        s.api.put("/video_api/get_config", form -> {
            BackendServer.Reply reply = config.apply(form);
            if (reply.data() instanceof Map<?, ?> d && d.get("config") instanceof JsonObject c) {
                for (Map.Entry<String, JsonElement> e : extra.entrySet()) if (!c.has(e.getKey())) c.add(e.getKey(), e.getValue().deepCopy());
            }
            return reply;
        });
        s.api.put("/video_api/popup_config", f -> BackendServer.Reply.ok(Map.of("config", data.get("popup"))));
        JsonObject categories = new JsonObject();
        categories.add("cate_list", data.get("photo_categories"));
        s.api.put("/video_api/image_cate_list", f -> BackendServer.Reply.ok(Map.of("image_product_list", categories)));
    }

    /** A 90x160 picture: a vertical shade of the colour. */
    static void picture(Path file, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 160; y++) {
            float f = 0.5f + y / 320f;
            int c = ((int) ((rgb >> 16 & 255) * f) << 16) | ((int) ((rgb >> 8 & 255) * f) << 8) | (int) ((rgb & 255) * f);
            for (int x = 0; x < 90; x++) image.setRGB(x, y, c);
        }
        ImageIO.write(image, "png", file.toFile());
    }
}
