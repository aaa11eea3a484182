/*
 * Adjusts the status bar: update sets its colour and turns on dark status-bar icons, while
 * textWhite clears only the light-status-bar flag so the icons turn light again.
 */
package com.utils

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.RequiresApi

object StatusBarUtils {
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun update(window: Window, bgColor: Int)
    {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        var option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // This assignment replaces every other system UI flag, leaving only layout-fullscreen
        // before the light-bar flag is OR-ed in.
        window.decorView.systemUiVisibility = option
        window.statusBarColor = bgColor
        option = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = option

    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun textWhite(window: Window)
    {
        val sysVisibility = window.decorView.systemUiVisibility
        val option = sysVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        window.decorView.systemUiVisibility = option
    }
}
