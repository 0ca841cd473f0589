/*
 * Installs a downloaded template zip. It first checks that no entry would land outside the target
 * folder, then unzips the archive, records the result in the database and deletes the zip.
 * Multi-scene templates read the template JSON after unzipping and insert one SingleScene per
 * installScenes entry plus one SceneGroupTemplate for the group. Every other template inserts a
 * single SingleScene built from the model. In both branches any exception is caught, the zip is
 * deleted whatever the outcome, and failure is rethrown as one generic exception.
 */
package app.download;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.tallerex.kepai.database.entity.SceneGroupTemplate;
import com.tallerex.kepai.database.entity.SingleScene;
import com.tallerex.kepai.models.KePaiTemplateModel;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

import app.storage.FileManager;
import app.data.database.AppDatabaseHolder;
import app.template.TemplateStorage;

import io.reactivex.functions.Action;
import kotlin.text.StringsKt;

public final class TemplateZipInstaller implements Action {
    public final KePaiTemplateModel $templateEffectModel;
    public final File $zipFile;

    public TemplateZipInstaller(KePaiTemplateModel kePaiTemplateModel, File file) {
        this.$templateEffectModel = kePaiTemplateModel;
        this.$zipFile = file;
    }

    @Override
    public final void run() throws Exception {
        // z stays true, meaning single scene, when the group name is null, empty or equal to the
        // marker string; only a different non-empty name sets it false.
        boolean z = true;
        boolean installed;
        // Templates with a real group name are installed as multi-scene groups, all others as a single scene
        if (!StringsKt.equals(this.$templateEffectModel.getGroup_name(), "\u65e0", false)) {
            String group_name2 = this.$templateEffectModel.getGroup_name();
            if (group_name2 != null && group_name2.length() != 0) {
                z = false;
            }
        }
        if (!z) {
            String absolutePath = this.$zipFile.getAbsolutePath();
            try {
                // removeSuffix strips one trailing slash from the folder path. checkEntriesInside
                // runs before unzipping, so nothing is written when an entry would escape the
                // folder.
                String destDir = StringsKt.removeSuffix(FileManager.INSTANCE.getMultiSceneTemplateDir(), "/");
                checkEntriesInside(absolutePath, destDir);
                ZipUtils.unzipFile(absolutePath, destDir);
                File file = TemplateStorage.getTemplateFile(this.$templateEffectModel);
                // If the template file is missing after unzipping, the install counts as failed
                // without any exception being thrown.
                if (FileUtils.isFileExists(file)) {
                    JSONObject jSONObject = new JSONObject(FileIOUtils.readFile2String(file));
                    JSONArray jSONArray = jSONObject.getJSONArray("scene");
                    // optJSONObject returns null when installInfo is missing; the chained call
                    // then throws, and the catch reports failure.
                    JSONArray installScenes = jSONObject.optJSONObject("installInfo").optJSONArray("installScenes");
                    // length holds the last index, and the loop runs i from 0 through it
                    // inclusive, so an empty installScenes array (length -1) inserts no scenes.
                    int length = installScenes.length() - 1;
                    if (length >= 0) {
                        int i = 0;
                        while (true) {
                            JSONObject optJSONObject = installScenes.optJSONObject(i);
                            String optString = optJSONObject.optString("scenePlistPath");
                            // getString throws if videoPreviewUrl is missing, which fails the
                            // whole install; the opt reads around it fall back to defaults
                            // instead.
                            String string = optJSONObject.getString("videoPreviewUrl");
                            int optInt = optJSONObject.optInt("fpsLength");
                            int optInt2 = optJSONObject.optInt("sourceType");
                            String optString2 = optJSONObject.optString("cName");
                            String optString3 = optJSONObject.optString("sceneResourceFolderPath");
                            String optString4 = optJSONObject.optString("sceneThumbnailPath");
                            String optString5 = optJSONObject.optString("youtubePreviewUrl");
                            String optString6 = optJSONObject.optString("sId");
                            JSONObject optJSONObject2 = optJSONObject.optJSONObject("wechartTempletInfo");
                            String optString7 = optJSONObject2.optString("mediaSize");
                            int optInt3 = optJSONObject2.optInt("videoFrameRate");
                            // "mediaSize" holds "width,height"
                            int mediaWidth = Integer.parseInt(StringsKt.split(optString7, new char[]{','}, false, 0).get(0));
                            int mediaHeight = Integer.parseInt(StringsKt.split(optString7, new char[]{','}, false, 0).get(1));
                            SingleScene singleScene = new SingleScene(optString6, optString, optString3, mediaWidth, mediaHeight, optInt2, optString2, optString4, string, optString5, optInt3, optInt);
                            // Scenes are inserted one at a time, so rows inserted before a later
                            // failure stay in the database.
                            AppDatabaseHolder.database.singleSceneDao().insert(singleScene);
                            if (i == length) {
                                break;
                            }
                            i++;
                        }
                    }
                    String valueOf = String.valueOf(this.$templateEffectModel.getId());
                    String separator = File.separator;
                    // Both paths use the $(MultiSceneTemplateROOT) placeholder, not an absolute
                    // folder. With a slash separator, zip name "t1" and group "g" give
                    // "$(MultiSceneTemplateROOT)/t1/g" and "$(MultiSceneTemplateROOT)/t1/".
                    String sb3 = "$(MultiSceneTemplateROOT)" + separator + this.$templateEffectModel.getZipName() + separator + this.$templateEffectModel.getGroup_name();
                    String sb5 = "$(MultiSceneTemplateROOT)" + separator + this.$templateEffectModel.getZipName() + separator;
                    Integer width = this.$templateEffectModel.getWidth();
                    Integer height = this.$templateEffectModel.getHeight();
                    String pname_en = this.$templateEffectModel.getPname_en();
                    String cover = this.$templateEffectModel.getCover();
                    String preview_video = this.$templateEffectModel.getPreview_video();
                    String preview_video2 = this.$templateEffectModel.getPreview_video();
                    // The preview video URL fills two fields of the group record, and the whole
                    // scene array is stored as its JSON text.
                    SceneGroupTemplate sceneGroupTemplate = new SceneGroupTemplate(valueOf, sb3, sb5, width, height, pname_en, cover, preview_video, preview_video2, jSONArray.toString(), this.$templateEffectModel.getFrame_rate(), this.$templateEffectModel.getTotal_frames());
                    AppDatabaseHolder.database.sceneGroupTemplateDao().insert(sceneGroupTemplate);
                    installed = true;
                } else {
                    installed = false;
                }
            } catch (Exception e) {
                installed = false;
            }
        } else {
            String absolutePath = this.$zipFile.getAbsolutePath();
            try {
                // Single-scene templates unzip into their own folder, and the same escape check
                // runs before extraction.
                String destDir = StringsKt.removeSuffix(FileManager.INSTANCE.getSingleSceneTemplateDir(), "/");
                checkEntriesInside(absolutePath, destDir);
                ZipUtils.unzipFile(absolutePath, destDir);
                String valueOf2 = String.valueOf(this.$templateEffectModel.getId());
                // The recorded scene JSON path is <zipName>/<zipName>.json under the
                // $(multiSceneSceneROOT) placeholder, for example
                // "$(multiSceneSceneROOT)/t1/t1.json".
                StringBuilder sb6 = new StringBuilder();
                sb6.append("$(multiSceneSceneROOT)");
                sb6.append(File.separator);
                sb6.append(this.$templateEffectModel.getZipName());
                sb6.append(File.separator);
                sb6.append(this.$templateEffectModel.getZipName());
                sb6.append(".json");
                String sb7 = sb6.toString();
                StringBuilder sb8 = new StringBuilder();
                sb8.append("$(multiSceneSceneROOT)");
                sb8.append(File.separator);
                sb8.append(this.$templateEffectModel.getZipName());
                sb8.append(File.separator);
                String sb9 = sb8.toString();
                // getWidth and getHeight return Integer and are unboxed here, so a null width or
                // height throws and is reported as failure.
                int width2 = this.$templateEffectModel.getWidth();
                int height2 = this.$templateEffectModel.getHeight();
                String pname_en2 = this.$templateEffectModel.getPname_en();
                // Missing text fields become empty strings rather than nulls in the single-scene
                // record.
                if (pname_en2 == null) {
                    pname_en2 = "";
                }
                String cover2 = this.$templateEffectModel.getCover();
                if (cover2 == null) {
                    cover2 = "";
                }
                String preview_video3 = this.$templateEffectModel.getPreview_video();
                if (preview_video3 == null) {
                    preview_video3 = "";
                }
                String preview_video4 = this.$templateEffectModel.getPreview_video();
                if (preview_video4 == null) {
                    preview_video4 = "";
                }
                Integer frame_rate = this.$templateEffectModel.getFrame_rate();
                // A missing frame rate defaults to 10, and a missing total frame count defaults to
                // 100.
                int intValue = frame_rate != null ? frame_rate.intValue() : 10;
                Integer total_frames = this.$templateEffectModel.getTotal_frames();
                int i2 = total_frames != null ? total_frames.intValue() : 100;
                // The source type is fixed at 8 for single templates; multi-scene rows read it
                // from the JSON.
                SingleScene singleScene = new SingleScene(valueOf2, sb7, sb9, width2, height2, 8, pname_en2, cover2, preview_video3, preview_video4, intValue, i2);
                AppDatabaseHolder.database.singleSceneDao().insert(singleScene);
                installed = true;
            } catch (Exception e) {
                installed = false;
            }
        }
        // The zip is deleted before the failure check, so it is removed on success and on failure
        // alike.
        this.$zipFile.delete();
        if (!installed) {
            throw new Exception("Install Template Failed.");
        }
        this.$zipFile.getAbsolutePath();
    }

    /**
     * Throws IOException if any entry name resolves, after canonicalization, to a path outside
     * destDir. For example "../x" under "/data/t" resolves to "/data/x", which lacks the
     * "/data/t/" prefix. Because the prefix ends with a separator, a sibling folder such as
     * "/data/tx" cannot pass the check.
     */
    private static void checkEntriesInside(String zipPath, String destDir) throws IOException {
        String base = new File(destDir).getCanonicalPath();
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                String path = new File(destDir, name).getCanonicalPath();
                if (!path.equals(base) && !path.startsWith(basePrefix)) {
                    throw new IOException("Zip entry outside target folder: " + name);
                }
            }
        } finally {
            // The ZipFile is closed even when the check throws.
            zip.close();
        }
    }
}
