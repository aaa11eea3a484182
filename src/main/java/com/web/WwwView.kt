/*
 * A WebView subclass that sets itself up when it is built. It turns on JavaScript and DOM storage,
 * turns off zoom and popup windows, draws on a hardware layer with a transparent background, and
 * accepts third-party cookies. It then attaches its own page client, a JavaScript bridge and a
 * chrome client, each built from the constructor context. uaScreen and loadJs are the later entry
 * points: one tags the user agent, the other runs script on the UI thread.
 */
package com.web

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

import com.MainApplication

class WwwView(context: Context) : WebView(context) {

    var ctx: Context? = null
    var client : WwwClient? = null
    var wwwInterface : WwwInterface? = null
    var chromeClient : WwwChromeClient? = null

    init {
        // ctx must be assigned before the three init helpers run, because each one dereferences it
        // with !!.
        ctx = context
        setting()
        setLayerType(View.LAYER_TYPE_HARDWARE,null)
        // The colour #00000000 is fully transparent, so whatever is behind the view shows through
        // until the page paints.
        setBackgroundColor(Color.parseColor("#00000000"))
        CookieManager.getInstance().setAcceptThirdPartyCookies(this,true)

        clientInit()
        interfaceInit()
        chromeClientInit()
    }

    private fun setting(){
        settings.let {
            it.javaScriptEnabled = true
            it.setSupportZoom(false)
            it.domStorageEnabled = true
            // The cache path comes from MainApplication's context, not from ctx.
            it.setAppCachePath(MainApplication.context.cacheDir.getAbsolutePath())
            it.allowFileAccess = true
            it.allowContentAccess = true
            it.allowFileAccessFromFileURLs = false
            it.allowUniversalAccessFromFileURLs = false
            it.setAppCacheEnabled(true)
            it.setCacheMode(WebSettings.LOAD_DEFAULT)
            it.javaScriptCanOpenWindowsAutomatically = false
            it.setSupportMultipleWindows(false)
            it.defaultTextEncodingName = "utf-8"
        }
    }

    private fun clientInit(){

        client = WwwClient(ctx!!)
        setWebViewClient(client)
    }

    private fun interfaceInit(){
        wwwInterface =  WwwInterface(ctx!!)
        // Page scripts reach this bridge object under the global name wwwAndroid.
        addJavascriptInterface(wwwInterface,"wwwAndroid")
    }

    private fun chromeClientInit(){
        chromeClient = WwwChromeClient(ctx!!)
        setWebChromeClient(chromeClient)
    }

    // Appends the top and bottom screen insets to the user agent for the web page
    fun uaScreen(top: Int, bottom: Int) {
        // For example, top 24 and bottom 48 append " android:24,48:"; each further call appends
        // another suffix.
        settings.let { it.userAgentString = it.userAgentString + " android:${top},${bottom}:" }
    }

    fun loadJs(js: String) {
        (ctx as Activity).runOnUiThread {
            loadUrl("javascript:" + js)
        }
    }
}
