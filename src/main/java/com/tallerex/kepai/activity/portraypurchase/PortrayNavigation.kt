package com.tallerex.kepai.activity.portraypurchase

import android.app.Activity
import com.tallerex.kepai.activity.main.MainActivity
import com.tallerex.kepai.activity.purchase.PurchaseActivity

// The call forms PurchasePortrayActivity uses for the screens it opens (their classes have only start).

/** The VIP subscription page (the launcher's purchase screen); source and extra name where the user came from. */
fun PurchaseActivity.Companion.open(activity: Activity, source: String, extra: String) = start(activity)

/** Back to the program's main screen (the launcher's) after a paid portrait order. */
fun MainActivity.Companion.open(activity: Activity, forceEntry: Boolean) = start(activity)
