/*
 * Stand-in for the image picker library (com.lzy.imagepicker, not served): how the grid shows an
 * image, given by the app.
 */
package com.lzy.imagepicker.loader

import android.app.Activity
import android.widget.ImageView

interface ImageLoader {
    fun displayImage(activity: Activity, path: String, imageView: ImageView, width: Int, height: Int)
}
