/*
 * Wraps a single AppConfig value in a serializable response object.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class AppConfigResponse(var config: AppConfig): Serializable
