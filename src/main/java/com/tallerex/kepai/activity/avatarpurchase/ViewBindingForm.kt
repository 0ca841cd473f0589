package com.tallerex.kepai.activity.avatarpurchase

import androidx.viewbinding.ViewBinding
import com.tallerex.kepai.activity.BaseActivity

/** avatar: the call form of this screen: the base activity's binding, read as a function. */
fun <T : ViewBinding> BaseActivity<T>.getViewBinding(): T = binding
