/*
 * Holds a title, phone and data string, where only title has a non-empty default.
 */
package com.model

data class CustomerModel(
    val title: String = "在线客服",
    val phone: String = "",
    val data: String = ""
)
