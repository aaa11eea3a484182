/*
 * Tracks, for each HTML file name, a string from a bundled JSON asset (local) and one from a saved
 * or downloaded JSON (online). isExpired compares the two so that WwwClient stops serving a
 * bundled page whose online entry differs. hotInit fills both maps; before it runs, nothing counts
 * as expired.
 */
package com.web

import android.content.Context
import android.text.TextUtils
import com.config.URLConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

class WwwHot{
    private var local : Map<String,String> = HashMap()
    private var online : Map<String,String> = HashMap()
    companion object {
        val instance : WwwHot by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
            WwwHot()
        }
    }
    fun hotInit(ctx: Context){
        val CONFIG_REPLACE = ""

        if(CONFIG_REPLACE.isEmpty()){
            return
        }
        val assets = ctx.resources!!.assets
        try {
            var input = assets.open("${URLConfig.DirName}/${URLConfig.HotJson}");
            var bytes = ByteArray(input.available());
            input.read(bytes);
            var hots = String(bytes);
            local = Gson().fromJson(hots, object : TypeToken<Map<String,String>>() {}.type)
            var onlineJson = File(ctx.filesDir,URLConfig.HotSaveJson)
            // A previously downloaded copy seeds online, so comparisons work before the network
            // refresh finishes.
            if(onlineJson.exists()){
                hots = onlineJson.readText()
                online = Gson().fromJson(hots, object : TypeToken<Map<String,String>>() {}.type)
            }
            updateHot(ctx)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun updateHot(ctx: Context) {
        val request = Request.Builder().url(URLConfig.HotJson).build()
        // The call is asynchronous; onResponse runs on an OkHttp worker thread and replaces both
        // online and the saved file.
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                try {
                    // A missing body throws NullPointerException, which is caught below, so
                    // neither the map nor the file changes.
                    var hots = response.body?.string()!!;
                    online = Gson().fromJson(hots, object : TypeToken<Map<String,String>>() {}.type)
                    File(ctx.filesDir,URLConfig.HotSaveJson).writeText(hots)
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }
        })
    }

    fun isExpired(path : String): Boolean {
        val CONFIG_REPLACE = ""
        if(CONFIG_REPLACE.isNotEmpty()){
            // Slashes are removed to form the key, so "/news/list.html" looks up "newslist.html".
            val filename = path.replace("/","")
            val l = local.get(filename) ?: ""
            val o = online.get(filename) ?: ""
            // A page is expired only when both maps hold the file and their values differ.
            if(l.isNotEmpty()){
                if(o.isNotEmpty() && !TextUtils.equals(l,o)){
                    return true
                }
            }
        }
        return false
    }
}
