/*
 * Stand-in for the image picker library (com.lzy.imagepicker, not served): the picker's settings,
 * read by ImageGridActivity. The stand-in neither crops nor shows a camera; it keeps those settings.
 */
package com.lzy.imagepicker

import com.lzy.imagepicker.loader.ImageLoader
import com.lzy.imagepicker.view.CropImageView

class ImagePicker private constructor() {

    companion object {
        private val instance = ImagePicker()

        fun getInstance(): ImagePicker {
            return instance
        }
    }

    private var imageLoader: ImageLoader? = null
    private var multiMode = true

    var isShowCamera = true
    var isCrop = true
    var isSaveRectangle = false
    var style = CropImageView.Style.RECTANGLE
    var selectLimit = 9
    var outPutX = 800
    var outPutY = 800
    var focusWidth = 280
    var focusHeight = 280

    fun setImageLoader(imageLoader: ImageLoader?) {
        this.imageLoader = imageLoader
    }

    fun getImageLoader(): ImageLoader {
        return imageLoader!!
    }

    fun setMultiMode(multiMode: Boolean) {
        this.multiMode = multiMode
    }

    fun isMultiMode(): Boolean {
        return multiMode
    }
}
