/*
 * Handles page-level web calls: it starts the analytics SDK, sets the window background, and runs
 * a __globalCall script in the web views of tracked activities. globalCall sends the script to
 * every tracked activity except the caller, while globalCurrentJsCall sends it only to the caller.
 * Both build the same script from a name and optional data.
 */
package com.eltaria

import android.graphics.Color
import com.MainApplication
import com.activity.BaseActivity
import com.config.AppConfig
import com.google.gson.Gson
import com.manager.ActivityMgr
import com.model.CallModel
import com.model.PageModel
import com.model.StorageModel
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class Page {
    //统计初始化
    fun initUm(model: CallModel) {
        //友盟
        UMConfigure.init(MainApplication.context, AppConfig.UmKey, AppConfig.UmChannel, UMConfigure.DEVICE_TYPE_PHONE, null)
        // Init uses the application context instead of the calling activity, and params are
        // ignored.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
    }

    fun update(model: CallModel) {
        val data = Gson().fromJson(model.params, PageModel::class.java)
        //窗口背景

        if (data.background != "") {
            val window = (model.ctx as BaseActivity).window
            // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on others. For example, #FF0000 paints the decor view red.
            window.decorView.setBackgroundColor(Color.parseColor(data.background))
        }
    }

    fun globalCall(model: CallModel) {
        val data = Gson().fromJson(model.params, StorageModel::class.java)
        // Missing data becomes the JS literal null. Otherwise name login with data {"id":1} yields
        // window.__globalCall&&__globalCall("login", {"id":1}).
        var callData = "null"
        if (data.data != null) {
            callData = Gson().toJson(data.data)
        }
        // The guard makes the script do nothing in pages that define no __globalCall.
        var script = "window.__globalCall&&__globalCall(${Gson().toJson(data.name)}, ${callData})"
        var thisActivity = (model.ctx as BaseActivity)

        ActivityMgr.instance.list.forEach {
            // The caller is skipped by reference, so it does not get its own broadcast.
            if (it != thisActivity) {
                it.www.loadJs(script)
            }
        }
    }

    fun globalCurrentJsCall(model: CallModel) {
        val data = Gson().fromJson(model.params, StorageModel::class.java)
        var callData = "null"
        if (data.data != null) {
            callData = Gson().toJson(data.data)
        }
        var script = "window.__globalCall&&__globalCall(${Gson().toJson(data.name)}, ${callData})"

        (model.ctx as BaseActivity).www.loadJs(script)
    }


}
