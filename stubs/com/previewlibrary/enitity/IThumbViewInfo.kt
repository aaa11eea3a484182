/*
 * Stand-in for the image viewer library (com.previewlibrary, not served): one image to show.
 */
package com.previewlibrary.enitity

import android.graphics.Rect
import android.os.Parcelable

interface IThumbViewInfo : Parcelable {
    fun getUrl(): String
    fun getBounds(): Rect
    fun getVideoUrl(): String?
}
