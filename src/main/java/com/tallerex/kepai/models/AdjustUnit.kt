package com.tallerex.kepai.models

import java.io.Serializable

//变速段
data class AdjustUnit(var start:Float, //开始时间
                      var end:Float //结束时间
):Serializable
