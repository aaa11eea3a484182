/*
 * Stand-in for the image viewer library (com.previewlibrary, not served): opens GPreviewActivity.
 */
package com.previewlibrary

import android.app.Activity
import android.content.Intent
import com.previewlibrary.enitity.IThumbViewInfo

class GPreviewBuilder private constructor(private val activity: Activity) {

    enum class IndicatorType { Dot, Number }

    companion object {
        fun from(activity: Activity): GPreviewBuilder {
            return GPreviewBuilder(activity)
        }
    }

    private val intent = Intent(activity, GPreviewActivity::class.java)

    fun <T : IThumbViewInfo> setData(list: ArrayList<T>): GPreviewBuilder {
        intent.putParcelableArrayListExtra("imagePaths", list)
        return this
    }

    fun setCurrentIndex(index: Int): GPreviewBuilder {
        intent.putExtra("position", index)
        return this
    }

    /**
     * The stand-in viewer closes on neither a fling nor a drag, so only false is honoured.
     */
    fun setSingleFling(singleFling: Boolean): GPreviewBuilder {
        return this
    }

    fun setDrag(drag: Boolean): GPreviewBuilder {
        return this
    }

    fun setType(type: IndicatorType): GPreviewBuilder {
        intent.putExtra("type", type.name)
        return this
    }

    fun start() {
        activity.startActivity(intent)
    }
}
