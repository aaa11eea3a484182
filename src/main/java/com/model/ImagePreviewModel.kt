/*
 * Carries an image URL and an x,y position as a preview entry, exposing them through
 * IThumbViewInfo and writing them to a Parcel.
 */
package com.model

import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import com.previewlibrary.enitity.IThumbViewInfo

data class ImagePreviewModel(val imgUrl: String, val x: Int, val y: Int) : IThumbViewInfo {
    override fun getUrl(): String {
        return imgUrl
    }
    override fun getVideoUrl(): String? {
        return null
    }
    override fun getBounds(): Rect {
        // Uses x and y as left and top, with right and bottom left at zero.
        return Rect(x, y, 0, 0)
    }
    override fun describeContents(): Int {
        return 0
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imgUrl)
        parcel.writeInt(x)
        parcel.writeInt(y)
    }
    companion object CREATOR : Parcelable.Creator<ImagePreviewModel> {
        /**
         * Reads fields in the order writeToParcel writes them: URL, x, then y.
         */
        override fun createFromParcel(parcel: Parcel): ImagePreviewModel = ImagePreviewModel(parcel.readString()!!, parcel.readInt(), parcel.readInt())
        override fun newArray(size: Int): Array<ImagePreviewModel?> = arrayOfNulls(size)
    }
}
