/*
 * Carries a numeric code, class and method names, a parameter string and a Context.
 */
package com.model

import android.content.Context

data class CallModel(
    val code: Int,
    val cls: String,
    var method: String,
    val params: String,
    var ctx: Context
)
