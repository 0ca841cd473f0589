/*
 * Holds a single code string in a serializable data class.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class InviteCode(var code : String): Serializable
