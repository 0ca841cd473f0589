package com.tallerex.kepai.database.entity

import java.io.Serializable

/**
 * 作品信息，保存视频后存入 room（WorkData 表）
 * */

data class WorkData (

    var sId: String,
    var name: String,
    var duration: Int,
    var workPath: String,
    var width: Int,
    var height: Int

):Serializable

/**
 * 作品
 * sId 作品模板 id（文件夹名称）
 * name 作品名称
 * duration 作品时长
 * workPath 作品仓库中地址
 * width 视频宽度
 * height 视频高度
 */
