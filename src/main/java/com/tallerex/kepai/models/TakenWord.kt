/*
 * Serializable timed text entry with show time, length and three text variants, one of which is
 * picked from the device locale.
 */
package com.tallerex.kepai.models

import java.io.Serializable
import java.util.Locale

data class TakenWord(var showTime: String,
                          var text: String,
                          var text_cht: String,
                          var text_chs: String,
                          var timeLenght: String
) : Serializable{

         fun getTextInternational(): String {
                // Chooses by substring tests on the default locale string: "zh_TW_#Hant" gives
                // text_cht, while "zh_CN" without a script falls through to text_chs.
                val locale = Locale.getDefault().toString()
                if (locale.contains("zh") && locale.contains("Hans")) {
                        return text_chs ?: ""
                } else if (locale.contains("zh") && locale.contains("Hant")) {
                        return text_cht ?: ""
                } else if (locale.contains("zh")) {
                        return text_chs ?: ""
                } else  {
                        return text ?: ""
                }
        }
}
