/*
 * Base activity for screens that host a WwwView page. A subclass calls initWww with a URL, often
 * from getUrl; this installs the view, works out the notch insets and passes them to the page
 * before loading it. The insets are measured once and cached on ActivityMgr, so later activities
 * skip the measurement. The class also keeps font scale at 1, forwards activity and permission
 * results to ResultMgr and PermissionMgr, and adds itself to ActivityMgr when wwwReady runs.
 */
package com.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import com.config.URLConfig
import com.libs.notchlib.INotchScreen
import com.libs.notchlib.NotchScreenManager
import com.manager.ActivityMgr
import com.manager.PermissionMgr
import com.manager.ResultMgr
import com.utils.StatusBarUtils
import com.web.WwwView

open class BaseActivity : Activity() {

    private lateinit var wwwView: WwwView
    /**
     * Throws UninitializedPropertyAccessException until initWww has run.
     */
    val www: WwwView
        get() = wwwView

    open var index = "/"
    fun getUrl(): String {
        val u = intent.getStringExtra("URL");

        if (u == null || u.length <= 0) {
            return "${URLConfig.LocalScheme}://${URLConfig.LocalDomain}${index}"
        } else {
            return u
        }
    }

    fun initWww(url: String) {
        wwwView = WwwView(this)

        setContentView(wwwView)
        notchToLoadUrl(url)
    }

    /**
     * The fast path needs both cached values to be non-null. Otherwise the callback measures them,
     * caches them and then loads, so the page always gets uaScreen before loadUrl.
     */
    private fun notchToLoadUrl(url: String) {
        if (ActivityMgr.instance.screenTop != null && ActivityMgr.instance.screenBottom != null) {
            val scrTop = ActivityMgr.instance.screenTop!!
            val scrBot = ActivityMgr.instance.screenBottom!!
            www.uaScreen(scrTop, scrBot)
            www.loadUrl(url)
        } else {
            NotchScreenManager.getInstance().getNotchInfo(this, object : INotchScreen.NotchScreenCallback {
                override fun onResult(notchScreenInfo: INotchScreen.NotchScreenInfo?) {
                    // Both stay 0 when there is no notch info or the screen reports no notch.
                    var screenBottom = 0 //单位dp
                    var screenTop = 0 //单位dp
                    if(notchScreenInfo != null && notchScreenInfo.hasNotch){
                        // 横向挖空高度
                        var verticalNotchHeight = 0;
                        var hollowY = 0;
                        // A cutout touching the top edge sets the top inset to its bottom pixel.
                        // If several do, the last one in the list wins.
                        for(rect in notchScreenInfo.notchRects){
                            if(rect.top == 0){
                                hollowY = rect.bottom;
                            }
                        }
                        // 竖向挖空宽度
                        for(rect in notchScreenInfo.notchRects){
                            // A cutout away from the top counts as the bottom inset only if usable
                            // height plus its height plus the top inset equals the real height.
                            // For example, usable 2200, cutout 60 and top 80 against a real height
                            // of 2340 match, so the bottom inset becomes 60 px.
                            if(rect.top != 0){
                                val size = Point()
                                val rsize = Point()
                                windowManager!!.defaultDisplay.getSize(size)
                                windowManager!!.defaultDisplay.getRealSize(rsize)
                                if(size.y + (rect.bottom - rect.top) + hollowY == rsize.y){
                                    verticalNotchHeight = rect.bottom - rect.top;
                                }
                            }
                        }
                        // Converts pixels to dp and truncates, so 60 px at density 2.75 becomes 21
                        // dp.
                        screenBottom = (verticalNotchHeight / resources.displayMetrics.density).toInt() //单位dp
                        screenTop = (hollowY / resources.displayMetrics.density).toInt() //单位dp
                    }
                    // Cached for the process, so later activities take the fast path with the same
                    // values.
                    ActivityMgr.instance.screenTop = screenTop
                    ActivityMgr.instance.screenBottom = screenBottom
                    www.uaScreen(screenTop, screenBottom)
                    www.loadUrl(url)
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.update(window, Color.TRANSPARENT)
    }

    override fun onResume() {
        super.onResume()
    }

    // 防止应用内字体大小的缩放
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        val metrics = resources.displayMetrics
        // Only when the system font scale is not 1: returns resources from a context forced to
        // scale 1, and resets scaledDensity on the original metrics. Text in these activities
        // therefore ignores the user's font-size setting.
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f
            val context = createConfigurationContext(configuration)
            metrics.scaledDensity = metrics.density * configuration.fontScale
            return context.resources
        }
        return resources
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is handed to ResultMgr with its request code, so callers waiting there can
        // be resumed.
        ResultMgr.instance.wakeUp(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission answers go to PermissionMgr.authBack, where requests made through
        // PermissionMgr from this activity get their outcome.
        PermissionMgr.instance.authBack(requestCode, permissions, grantResults)
    }

    /**
     * This is the only place the activity is added to ActivityMgr, so overrides should call super.
     */
    open fun wwwReady() {
        ActivityMgr.instance.add(this)
    }

}
