package app.template

import app.storage.FileManager
import com.blankj.utilcode.util.FileUtils
import com.tallerex.kepai.models.KePaiTemplateModel
import java.io.File

/**
 * Where installed templates live, and the list handed to the template preview.
 *
 * On-disk format (what KePaiTemplateModel.downloadTemplate, app.download.TemplateMaterialInstaller,
 * app.download.TemplateZipInstaller and AssetCopyThread read and write; the backend stand-in
 * serves the same):
 *
 * Template list item: KePaiTemplateModel (Gson field names), "zip" = URL of the template zip,
 * "material" = URL of the material JSON, "zip_name" = "<name>.zip", "group_name" = "" (or "无")
 * for a single-scene template, else the file name of the group JSON inside the zip.
 *
 * Single-scene zip, unzipped into <external files>/Templates/SingleSceneTemplate/:
 *     <name>/<name>.json        scene JSON for the render engine; its presence marks the template installed
 *     <name>/...                the scene's resources, the SamplePNGName image and the previewVideoName
 *                               clip named by the material JSON
 *   Row SingleScene(sId = "<id>", sceneJsonPath = "$(multiSceneSceneROOT)/<name>/<name>.json").
 *
 * Group (multi-scene) zip, unzipped into <external files>/Templates/MultiSceneTemplate/:
 *     <name>/<group_name>       group JSON: {"scene": [{"mainSceneId", "sceneIdentifier"}],
 *                               "installInfo": {"installScenes": [{"sId", "scenePlistPath",
 *                               "sceneResourceFolderPath", "sceneThumbnailPath", "videoPreviewUrl",
 *                               "youtubePreviewUrl", "fpsLength", "sourceType", "cName",
 *                               "wechartTempletInfo": {"mediaSize": "W,H", "videoFrameRate"}}]}};
 *                               paths in it start with "$(MultiSceneTemplateROOT)/<name>/"
 *     <name>/<scene>/...        each scene's JSON and resources
 *     <name>/music/            background music, the last .mp3 in it (optional)
 *   Rows SingleScene per scene and SceneGroupTemplate(sId = "<id>").
 *
 * Material JSON: {"userInputArray": [...]}: one entry holding "allTime" and "isLandscape"
 * (template info: "automaticStop", "automaticStopTime", "SamplePNGName", "previewVideoName",
 * "Takenword" ...), the others one user input each ("userInputType" 1000 = recorded video,
 * "duration", "renderMapKey", "volumeMapKey", "aspectWidth", "aspectHeight", "beforeImg",
 * "afterImg" ...); "$(multiSceneSceneROOT)" in "beforeImg"/"afterImg" stands for the
 * single-scene folder. Row TemplateMaterials(id).
 */
object TemplateStorage {
    /**
     * The list shown by the template preview, set by its launcher before the activity starts.
     */
    var templates: List<KePaiTemplateModel>? = null

    init {
        FileUtils.createOrExistsDir(FileManager.getSingleSceneTemplateDir())
        FileUtils.createOrExistsDir(FileManager.getMultiSceneTemplateDir())
    }

    /**
     * A template with a group name other than "无" is a multi-scene group.
     */
    @JvmStatic
    fun isValidGroup(model: KePaiTemplateModel): Boolean {
        val groupName = model.group_name
        return !groupName.isNullOrEmpty() && groupName != "\u65e0"
    }

    /**
     * The template's own folder, ending with a separator.
     */
    @JvmStatic
    fun getTemplateDirectory(model: KePaiTemplateModel): String {
        val root = if (isValidGroup(model)) FileManager.getMultiSceneTemplateDir() else FileManager.getSingleSceneTemplateDir()
        return root + model.getZipName() + File.separator
    }

    /**
     * Whether the template is installed: a group by its group JSON, a single scene by
     * "<zip name>.json" in its folder.
     */
    @JvmStatic
    fun isInstalled(model: KePaiTemplateModel): Boolean = if (isValidGroup(model)) {
        FileUtils.isFileExists(getTemplateFile(model))
    } else {
        FileUtils.isFileExists(File(getTemplateDirectory(model) + model.getZipName() + ".json"))
    }

    @JvmStatic
    fun getTemplateDir(model: KePaiTemplateModel): String = getTemplateDirectory(model)

    /**
     * The group JSON of a multi-scene template.
     */
    @JvmStatic
    fun getTemplateFile(model: KePaiTemplateModel): File =
        File(FileManager.getMultiSceneTemplateDir() + model.getZipName() + File.separator + model.group_name)

    /**
     * What "$(multiSceneSceneROOT)" stands for: the single-scene folder, without a trailing
     * separator.
     */
    @JvmStatic
    fun getSceneRootPath(model: KePaiTemplateModel): String =
        FileManager.getSingleSceneTemplateDir().removeSuffix(File.separator)
}
