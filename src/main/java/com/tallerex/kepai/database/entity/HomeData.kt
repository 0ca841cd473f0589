/*
 * Pairs a string id with an info string as a Serializable value.
 */
package com.tallerex.kepai.database.entity

import java.io.Serializable

data class HomeData(var sId: String, var info: String) : Serializable
