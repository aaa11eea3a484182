/*
 * Sets up the app when the process starts. It stores the running Application so
 * MainApplication.context can hand it out statically, then initializes the web layer, the image
 * preview loader, analytics pre-init, the IJK-backed video player and the Sobot customer-service
 * SDK. Any read of context before onCreate sets ctx fails.
 */
package com

import android.app.Application
import android.content.Context

import xyz.doikki.videoplayer.ijk.IjkPlayerFactory
import xyz.doikki.videoplayer.player.VideoViewConfig
import xyz.doikki.videoplayer.player.VideoViewManager
import com.config.AppConfig
import com.libs.ZoomImageLoader
import com.previewlibrary.ZoomMediaLoader
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.apiUtils.SobotBaseUrl
import com.umeng.commonsdk.UMConfigure
import com.utils.SharedPrefUtil
import com.web.WwwHot

class MainApplication : Application() {

    companion object {
        private var ctx: Application? = null
        /**
         * Throws a NullPointerException if read before onCreate has assigned ctx.
         */
        val context: Context
            get() = ctx!!
    }

    override fun onCreate() {
        super.onCreate()
        ctx = this
        WwwHot.instance.hotInit(this)
        ZoomMediaLoader.getInstance().init(ZoomImageLoader())

        // Written unconditionally on every process start, so the stored value is "true" after any
        // launch.
        SharedPrefUtil.instance.putString(applicationContext, "firstLaunch", "true")

        UMConfigure.preInit(this,"YOUR_UMENG_APPKEY",AppConfig.UmChannel)
        VideoViewManager.setConfig(
            VideoViewConfig.newBuilder()
                .setPlayerFactory(IjkPlayerFactory.create())
                .build()
        )

        SobotBaseUrl.setApi_Host(AppConfig.ZcHost)
        ZCSobotApi.initSobotSDK(applicationContext, AppConfig.ZcKey, "")
    }

}
