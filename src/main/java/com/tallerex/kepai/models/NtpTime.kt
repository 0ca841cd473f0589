/*
 * Wraps a single time value stored as a Long.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class NtpTime(var time: Long): Serializable
