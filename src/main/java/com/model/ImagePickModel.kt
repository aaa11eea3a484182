/*
 * Image-pick options with defaults; crop and output sizes stay mutable after construction.
 */
package com.model

data class ImagePickModel(
    val max: Int = 1,
    val crop: Boolean = true,
    var cropW: Int = 800,
    var cropH: Int = 800,
    var outX: Int = 1000,
    var outY: Int = 1000,
    val openCamera: Boolean = false,
    val camera: Boolean = true
)
