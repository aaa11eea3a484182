/*
 * Stand-in for the image picker library (com.lzy.imagepicker, not served): the crop frame's shape.
 */
package com.lzy.imagepicker.view

class CropImageView {
    enum class Style { RECTANGLE }
}
