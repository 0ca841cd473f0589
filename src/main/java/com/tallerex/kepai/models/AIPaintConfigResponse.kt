package com.tallerex.kepai.models

import java.io.Serializable

/** data of the AI-paint config: the avatar packs and styles. */
data class AIPaintConfigResponse(var config: AIPaintConfig? = null) : Serializable
