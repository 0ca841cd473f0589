/*
 * Reads the material JSON at the given path, builds one TemplateMaterials record for the template,
 * stores it in the database, and then passes the same path on unchanged. Each element of
 * "userInputArray" is either a set of template-wide settings, stored as the record's more-info, or
 * one user input, appended to the record's material list. Any failure while reading, parsing or
 * inserting is caught and rethrown as a single generic exception, so callers do not see the
 * original cause.
 */
package app.download;

import com.blankj.utilcode.util.FileIOUtils;
import com.tallerex.kepai.database.entity.TemplateMaterials;
import com.tallerex.kepai.models.KePaiTemplateModel;
import com.tallerex.kepai.models.TakenWord;
import com.tallerex.kepai.models.TemplateMaterial;
import com.tallerex.kepai.models.TemplateMoreInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.database.AppDatabaseHolder;
import app.template.TemplateStorage;

import io.reactivex.functions.Function;
import kotlin.text.StringsKt;

public final class TemplateMaterialInstaller implements Function<String, String> {
    public final KePaiTemplateModel $templateEffectModel;

    public TemplateMaterialInstaller(KePaiTemplateModel kePaiTemplateModel) {
        this.$templateEffectModel = kePaiTemplateModel;
    }

    @Override
    public final String apply(String str) throws Exception {
        KePaiTemplateModel model = this.$templateEffectModel;
        boolean installed;
        try {
            // optJSONArray returns null when the key is missing; the length() call below then
            // throws, and the catch turns that into an install failure.
            JSONArray userInputArray = new JSONObject(FileIOUtils.readFile2String(str)).optJSONArray("userInputArray");
            // The record starts with an empty material list and null more-info; more-info is set
            // only when some entry is template-wide.
            TemplateMaterials templateMaterials = new TemplateMaterials(model.getId(), new ArrayList<>(), null);
            int length = userInputArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = userInputArray.optJSONObject(i);
                // The fallback "-100" marks a missing key, which lets the check below tell absent
                // fields apart from present ones.
                String allTime = obj.optString("allTime", "-100");
                String isLandscape = obj.optString("isLandscape", "-100");
                // Entries carrying both "allTime" and "isLandscape" describe the template itself, the others one user input
                if (!allTime.contentEquals("-100") && !isLandscape.contentEquals("-100")) {
                    String isSpeedVideo = obj.optString("isSpeedVideo");
                    String isOtherScene = obj.optString("isOtherScene");
                    String isOtherSceneTime = obj.optString("isOtherSceneTime");
                    String isOtherSceneRenderKey = obj.optString("isOtherScenerenderKey");
                    String isOtherSceneVolumeKey = obj.optString("isOtherScenevolumeKey");
                    String automaticStop = obj.optString("automaticStop");
                    // LinkedHashMap keeps automaticStopTime entries in JSON key order; a missing
                    // value becomes an empty string.
                    Map<String, String> automaticStopTime = new LinkedHashMap<>();
                    JSONObject automaticStopTimeObj = obj.optJSONObject("automaticStopTime");
                    if (automaticStopTimeObj != null) {
                        Iterator<String> keys = automaticStopTimeObj.keys();
                        if (keys != null) {
                            while (keys.hasNext()) {
                                String key = keys.next();
                                String time = automaticStopTimeObj.optString(key, "");
                                automaticStopTime.put(key, time);
                            }
                        }
                    }
                    String allTimeValue = obj.optString("allTime");
                    String isPreviewType = obj.optString("isPreviewType");
                    String isLandscapeValue = obj.optString("isLandscape");
                    String samplePngName = obj.optString("SamplePNGName");
                    String sampleBgName = obj.optString("SampleBGName");
                    String previewVideoName = obj.optString("previewVideoName");
                    String isUserCustom = obj.optString("isUserCostom");
                    obj.optString("SampleText");
                    Map<String, TakenWord> takenWords = new LinkedHashMap<>();
                    JSONObject takenWordObj = obj.optJSONObject("Takenword");
                    if (takenWordObj != null) {
                        Iterator<String> keys = takenWordObj.keys();
                        if (keys != null) {
                            while (keys.hasNext()) {
                                String key = keys.next();
                                // If a key's value is not an object, wordObj is null and the
                                // optString call throws, which fails the whole install.
                                JSONObject wordObj = takenWordObj.optJSONObject(key);
                                String showTime = wordObj.optString("showTime");
                                String timeLenght = wordObj.optString("timeLenght");
                                String text = wordObj.optString("text");
                                String textChs = wordObj.optString("text_chs");
                                String textCht = wordObj.optString("text_cht");
                                // Arguments go in the order showTime, text, textCht, textChs,
                                // timeLenght; keep this order if you change the call.
                                takenWords.put(key, new TakenWord(showTime, text, textCht, textChs, timeLenght));
                            }
                        }
                    }
                    templateMaterials.setMoreInfo(new TemplateMoreInfo(isSpeedVideo, isOtherScene, isOtherSceneTime, isOtherSceneRenderKey, isOtherSceneVolumeKey, automaticStop, automaticStopTime, allTimeValue, isPreviewType, isLandscapeValue, samplePngName, sampleBgName, previewVideoName, isUserCustom, takenWords));
                } else {
                    int aspectHeight = obj.optInt("aspectHeight");
                    int aspectWidth = obj.optInt("aspectWidth");
                    String chinesePlaceholder = obj.optString("chinesePlaceholder");
                    String englishPlaceholder = obj.optString("englishPlaceholder");
                    String japanesePlaceholder = obj.optString("japanesePlaceholder");
                    String traditionalPlaceholder = obj.optString("traditionalPlaceholder");
                    String renderMapKey = obj.optString("renderMapKey");
                    String volumeMapKey = obj.optString("volumeMapKey");
                    int userInputType = obj.optInt("userInputType");
                    // A missing duration becomes -1.0, which is narrowed to float in the
                    // constructor call.
                    double duration = obj.optDouble("duration", -1.0);
                    boolean isCutout = obj.optBoolean("isCutout", false);
                    boolean isPositionAdjustment = obj.optBoolean("isPositionAdjustment", false);
                    // Both values stay 0 if parsing fails. One try covers both, so a bad maxLine
                    // such as "" also leaves maxLength at 0, even when maxLenght holds a valid
                    // number.
                    int maxLine = 0;
                    int maxLength = 0;
                    try {
                        maxLine = Integer.parseInt(obj.optString("maxLine"));
                        maxLength = Integer.parseInt(obj.optString("maxLenght"));
                    } catch (Exception ignored) {
                    }
                    // The $(multiSceneSceneROOT) placeholder in image paths is replaced,
                    // case-sensitively, with this template's scene root folder; for example
                    // "$(multiSceneSceneROOT)/a.png" becomes "<sceneRoot>/a.png".
                    String afterImg = StringsKt.replace(obj.optString("afterImg", ""), "$(multiSceneSceneROOT)", TemplateStorage.getSceneRootPath(model), false);
                    String beforeImg = StringsKt.replace(obj.optString("beforeImg", ""), "$(multiSceneSceneROOT)", TemplateStorage.getSceneRootPath(model), false);
                    TemplateMaterial templateMaterial = new TemplateMaterial(aspectHeight, aspectWidth, chinesePlaceholder, englishPlaceholder, japanesePlaceholder, traditionalPlaceholder, renderMapKey, volumeMapKey, (float) duration, userInputType, "", false, isCutout, beforeImg, afterImg, isPositionAdjustment, maxLength, maxLine, 0);
                    templateMaterial.setPreProcessMode(obj.optInt("preProcessMode"));
                    List<TemplateMaterial> materialList = templateMaterials.getMaterials();
                    // If getMaterials returns null, the material is dropped without an error.
                    if (materialList != null) {
                        materialList.add(templateMaterial);
                    }
                }
            }
            // The insert runs only after every entry has been parsed, so a failure partway through
            // stores nothing.
            AppDatabaseHolder.database.templateMaterialsDao().insert(templateMaterials);
            installed = true;
        } catch (Exception e) {
            installed = false;
        }
        // Failure is reported by throwing so the Rx chain goes to its error path; on success the
        // input path is returned for the next step.
        if (!installed) {
            throw new Exception("Install Template Material Failed.");
        }
        return str;
    }
}
