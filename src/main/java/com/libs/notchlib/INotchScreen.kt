package com.libs.notchlib

import android.graphics.Rect

interface INotchScreen {

    interface NotchScreenCallback {
        /**
         * The info may be null by type, but NotchScreenManager always passes one.
         */
        fun onResult(notchScreenInfo: NotchScreenInfo?)
    }

    /**
     * The cutouts of the screen in pixels; without a cutout hasNotch is false and the list empty.
     */
    class NotchScreenInfo {
        var hasNotch = false
        var notchRects: List<Rect> = emptyList()
    }
}
