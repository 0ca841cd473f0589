/*
 * Serializable wrapper around one optional ABTestConfig, which defaults to null.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class ABTestConfigResp(var config: ABTestConfig? = null) : Serializable {}
