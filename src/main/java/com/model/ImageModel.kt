/*
 * Holds image strings with an index and x and y values, all empty or zero by default.
 */
package com.model

data class ImageModel(
    val images: List<String> = emptyList(),
    val index: Int = 0,
    val x: Int = 0,
    val y: Int = 0
)
