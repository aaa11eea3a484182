/*
 * Reports the display's cutouts to a callback: one shared instance posts to the activity's decor
 * view, reads the cutout from the window insets, and hands the result back on the main thread.
 */
package com.libs.notchlib

import android.app.Activity
import android.os.Build

class NotchScreenManager private constructor() {

    companion object {
        private val instance = NotchScreenManager()

        fun getInstance(): NotchScreenManager {
            return instance
        }
    }

    /**
     * Calls back once, when the window is attached and its insets hold the display cutout.
     */
    fun getNotchInfo(activity: Activity, callback: INotchScreen.NotchScreenCallback) {
        val decorView = activity.window.decorView
        decorView.post {
            val info = INotchScreen.NotchScreenInfo()
            // Below Android P, or with no cutout in the insets, the callback still runs, with
            // hasNotch false and no rects.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val cutout = decorView.rootWindowInsets?.displayCutout
                if (cutout != null) {
                    info.notchRects = cutout.boundingRects
                    info.hasNotch = info.notchRects.isNotEmpty()
                }
            }
            callback.onResult(info)
        }
    }
}
