/*
 * Turns web navigation calls into activity changes. go opens a new MainActivity on a URL built
 * from the local scheme, the local domain and the path, and the other methods combine that with
 * closing screens through ActivityMgr.
 */
package com.eltaria

import android.content.Intent
import com.activity.BaseActivity
import com.config.URLConfig
import com.google.gson.Gson
import com.manager.ActivityMgr
import com.model.CallModel
import com.model.NavigationModel
import com.zalsatia.dmapp.MainActivity

class Navigation {

    //push 跳转
    fun go(model: CallModel) {
        val data = Gson().fromJson(model.params, NavigationModel::class.java)

        val intent = Intent(model.ctx, MainActivity::class.java)
        // Path /home with query a=1 becomes <scheme>://<domain>/home?a=1, and an empty query adds
        // no question mark.
        var url = "${URLConfig.LocalScheme}://${URLConfig.LocalDomain}${data.path}"
        if(data.query.isNotEmpty()) {
            url += "?${data.query}"
        }
        intent.putExtra("URL", url)
        model.ctx.startActivity(intent)
    }

    //关闭自身
    fun back(model: CallModel) {
        // Closes one screen through ActivityMgr, and the call's params are not read.
        ActivityMgr.instance.close(1)
    }

    //跳转并关闭自身
    fun goTop(model: CallModel) {
        go(model)
        // go runs first, so the new screen is requested before ActivityMgr finishes the current
        // one.
        ActivityMgr.instance.finish()
    }

    fun goOnTop(model: CallModel) {
        go(model)
        //列表只保留首个界面
        val activity = ActivityMgr.instance.list.removeAt(0) as BaseActivity
        var topActivity = arrayListOf(activity)
        ActivityMgr.instance.update(topActivity)
    }

}
