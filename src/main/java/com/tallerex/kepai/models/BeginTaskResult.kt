/*
 * Serializable pair of a Long tid and an Int wait_sec.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class BeginTaskResult(var tid: Long, var wait_sec: Int):Serializable {

}
