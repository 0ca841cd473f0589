package com.tallerex.kepai.models

import java.io.Serializable

/**
 * data of create_order: the order id and the WeChat pay request fields (PayReq).
 */
data class WXRequestOrderModel(
    var order_id: String,
    var partnerid: String,
    var prepayid: String,
    var noncestr: String,
    var timestamp: String,
    var package_name: String,
    var sign: String
) : Serializable
