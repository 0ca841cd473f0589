package ik

/** One photo tip of the avatar tips screen: the sample picture and the text that says what it shows. */
data class ApiResult(val imageRes: Int, val textRes: Int)
