package app.template

import android.content.Context
import android.util.Log
import app.download.TemplateMaterialInstaller
import app.download.TemplateZipInstaller
import app.storage.FileManager
import com.google.gson.Gson
import com.tallerex.kepai.models.KePaiTemplateModel
import java.io.File

/**
 * Installs the templates that ship in the APK's assets, at app start, the same way a download
 * does (see TemplateStorage for the format):
 *     assets/templates/templates.json   JSON array of template list items; their "zip" and
 *                                       "material" name files in assets/templates/, not URLs
 *     assets/templates/<zip>            the template zip
 *     assets/templates/<material>       the material JSON
 * Templates already installed are left alone.
 */
class AssetCopyThread(private val context: Context) : Thread("AssetCopyThread") {

    override fun run() {
        val templates = try {
            context.assets.open(ASSET_DIR + "templates.json").bufferedReader().use {
                Gson().fromJson(it, Array<KePaiTemplateModel>::class.java)
            }
        } catch (e: Exception) {
            Log.w(TAG, "no bundled templates", e)
            return
        }
        templates?.forEach { model ->
            if (!TemplateStorage.isInstalled(model)) {
                val zipFile = File(FileManager.getCacheRoot(), "asset_" + model.zip_name)
                val materialFile = File(FileManager.getCacheRoot(), "asset_" + model.id + ".json")
                try {
                    copyAsset(model.material!!, materialFile)
                    TemplateMaterialInstaller(model).apply(materialFile.absolutePath)
                    copyAsset(model.zip!!, zipFile)
                    TemplateZipInstaller(model, zipFile).run()
                } catch (e: Exception) {
                    Log.w(TAG, "bundled template " + model.zip_name + " not installed", e)
                } finally {
                    zipFile.delete()
                    materialFile.delete()
                }
            }
        }
    }

    private fun copyAsset(name: String, target: File) {
        context.assets.open(ASSET_DIR + name).use { input ->
            target.outputStream().use { input.copyTo(it) }
        }
    }

    companion object {
        private const val TAG = "AssetCopyThread"
        private const val ASSET_DIR = "templates/"
    }
}
