/*
 * Stand-in for the image viewer library (com.previewlibrary, not served): told how a load ended.
 */
package com.previewlibrary.loader

import android.graphics.drawable.Drawable

interface MySimpleTarget {
    fun onResourceReady()
    fun onLoadFailed(errorDrawable: Drawable?)
}
