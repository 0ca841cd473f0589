package app.prefs

/** PurchasePortray's name for the pending order's id (the "orderId" preference). */
var SharedPrefsStore.initOrderInfo: String
    get() = orderId
    set(value) {
        orderId = value
    }
