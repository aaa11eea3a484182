/*
 * Stand-in for the image viewer library (com.previewlibrary, not served): the app's image loader.
 */
package com.previewlibrary.loader

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment

interface IZoomMediaLoader {
    fun displayImage(context: Fragment, path: String, imageView: ImageView?, simpleTarget: MySimpleTarget)
    fun displayGifImage(context: Fragment, path: String, imageView: ImageView?, simpleTarget: MySimpleTarget)
    fun onStop(context: Fragment)
    fun clearMemory(c: Context)
}
