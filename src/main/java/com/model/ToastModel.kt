/*
 * Toast message with a mutable duration that defaults to 2000.
 */
package com.model

data class ToastModel(val message: String = "", var duration: Int = 2000)
