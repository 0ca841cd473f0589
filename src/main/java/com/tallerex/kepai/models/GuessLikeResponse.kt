/*
 * Holds an optional free template and an optional VIP template.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class GuessLikeResponse(var free_product: KePaiTemplateModel?=null,
                             var vip_product:KePaiTemplateModel?=null) : Serializable
