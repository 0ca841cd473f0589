package com.tallerex.kepai.models

import java.io.Serializable

//变速拼接
data class AdjustSpeedModel(
    var configPointAllTime:MutableList<AdjustUnit>?,
    var userconfigPointAllTime:MutableList<AdjustUnit>?
):Serializable
