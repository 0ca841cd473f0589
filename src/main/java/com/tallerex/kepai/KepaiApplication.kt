package com.tallerex.kepai

import com.tencent.tinker.loader.app.TinkerApplication

/**
 * 集成Tinker后的Application
 */
class KepaiApplication: TinkerApplication(
    15, // Tinker 加载标志位
    "com.tallerex.kepai.CommonApplication",
    "com.tencent.tinker.loader.TinkerLoader",
    false
)
