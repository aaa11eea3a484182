/*
 * Holds WeChat payment parameters as strings, each empty by default.
 */
package com.model

data class WechatModel(
    val appid: String = "",
    val partnerid: String = "",
    val prepayid: String = "",
    val noncestr: String = "",
    val timestamp: String = "",
    val sign: String = "",
    val wxPackage: String = ""
)
