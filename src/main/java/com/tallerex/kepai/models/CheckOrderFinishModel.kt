/*
 * Serializable wrapper around a single Long field named vip_remain_time.
 */
package com.tallerex.kepai.models

import java.io.Serializable

data class CheckOrderFinishModel(var vip_remain_time: Long):Serializable
{
}
