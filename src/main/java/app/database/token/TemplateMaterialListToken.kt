package app.database.token

import com.google.gson.reflect.TypeToken
import com.tallerex.kepai.models.TemplateMaterial

/** Gson type token for `List<TemplateMaterial>`. */
class TemplateMaterialListToken :
    TypeToken<List<TemplateMaterial>>()
