/*
 * Holds three product lists plus two optional single products, and picks the active list from a
 * stored config value.
 */
package com.tallerex.kepai.models

import app.prefs.SharedPrefsStore as PermissionUtils
import app.prefs.SharedPrefsStore as PrefsKeys
import java.io.Serializable

data class ProductConfig(
    var currentConfig:String,
    var currentConfig2:String,
    var VIPpage1:List<Product>,
    var VIPpage2:List<Product>,
    var VIPpage3:List<Product>,
    var CloseVIPageProduct:Product? = null,
    var VIPBackProductPro:Product? = null,
) : Serializable {

    fun getCurrentProductList(): List<Product> {
        // Reads the stored config once per branch; any value other than VIPpage1, VIPpage2 or
        // VIPpage3 falls back to VIPpage1.
        return when {
            PermissionUtils.getCurrentConfig(PrefsKeys) == "VIPpage1" -> VIPpage1
            PermissionUtils.getCurrentConfig(PrefsKeys) == "VIPpage2" -> VIPpage2
            PermissionUtils.getCurrentConfig(PrefsKeys) == "VIPpage3" -> VIPpage3
            else -> VIPpage1
        }
    }
}
