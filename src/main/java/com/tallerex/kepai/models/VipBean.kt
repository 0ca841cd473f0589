/*
 * Pairs a country string with a video URL string in a Serializable value object.
 */
package com.tallerex.kepai.models

import java.io.Serializable

/**
 * Equality and hashCode use both mutable fields, so changing either changes the hash.
 */
data class VipBean(var country:String,var video_url:String): Serializable
