package com.model

/**
 * Defaults to an empty url.
 */
data class BroswerModel(val url: String = "")
