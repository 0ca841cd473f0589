/*
 * Holds an expiry time and an integer validity value as one object.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class OrderVerifyResponse(var expire_time:Long,var valid:Int): Serializable {
}
