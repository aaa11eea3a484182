/*
 * Answers web requests for app and device details, and opens links in an external browser. info
 * replies with a JSON map of version name, build number, SDK level and device id. It adds a
 * firstLaunch flag once by switching a stored preference from true to false.
 */
package com.eltaria

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.activity.BaseActivity
import com.google.gson.Gson
import com.manager.WebInvokeMgr
import com.model.BrowserModel
import com.model.CallModel
import com.utils.SharedPrefUtil

class System {

    //获取应用和设备信息
    fun info(model: CallModel) {
        WebInvokeMgr.instance.jsCallIn(model.cls, model.method, model.code)

        val manager = model.ctx.packageManager
        val info = manager.getPackageInfo(model.ctx.packageName, 0)
        val param = mutableMapOf<String, String>()
        param["version"] = info.versionName
        // longVersionCode is available from API 28, and older releases read the int versionCode. A
        // code of 42 gives "42" either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            param["build"] = "${info.longVersionCode}"
        } else {
            param["build"] = info.versionCode.toString()
        }

        param["system"] = "${Build.VERSION.SDK_INT}"
        param["udid"] = Settings.System.getString(model.ctx.contentResolver, Settings.System.ANDROID_ID)

        val firstLaunch = SharedPrefUtil.instance.getString(model.ctx, "firstLaunch")
        // The key is reported only when the stored value is "true". It is set to "false" right
        // away, so later calls leave the key out.
        if (firstLaunch == "true") {
            param["firstLaunch"] = "true"
            SharedPrefUtil.instance.putString(model.ctx, "firstLaunch", "false")
        }

        WebInvokeMgr.instance.jsCallOut(model.cls, model.method, Gson().toJson(param), model.ctx as BaseActivity)
    }

    //系统浏览器打开
    fun openBroswer(model: CallModel) {
        val data = Gson().fromJson(model.params, BrowserModel::class.java)
        // An empty url returns without opening anything.
        if (data.url == "") return
        try {
            val intent = Intent().apply {
                action = Intent.ACTION_VIEW
                this.data = Uri.parse(data.url)
            }
            // The view intent is wrapped in a chooser with a prompt title. If starting it throws,
            // the exception is caught and a long toast is shown.
            model.ctx.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        } catch (e: Exception) {
            android.widget.Toast.makeText(model.ctx, "当前设备没有安装浏览器", android.widget.Toast.LENGTH_LONG).show()
        }
    }
}
