package template.resource.path.util

import app.template.TemplateStorage
import com.tallerex.kepai.models.KePaiTemplateModel
import java.io.File

/** Where a file named in a template's scene ("$(currentScenePlistROOT)/name") lies once the template is installed. */
object PathResolver {
    @JvmStatic
    fun resolve(model: KePaiTemplateModel, name: String): String =
        TemplateStorage.getTemplateFile(model).path + File.separator + name
}
