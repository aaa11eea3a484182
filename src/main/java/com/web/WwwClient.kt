/*
 * Serves WebView requests for the local scheme from app storage. Paths under the local image
 * prefix go to localImageRequest, which reads from the cache directory. Other paths on the local
 * domain go to localHTMLRequest, which reads bundled assets, and then to a configurable remote
 * host. Anything else, or a lookup that yields null, falls through to the default WebViewClient.
 */
package com.web

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.config.URLConfig
import com.utils.FileUtils
import com.utils.ImgUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

class WwwClient(context: Context): WebViewClient() {
    private val ctx: Context = context

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val url = request!!.url
        //处理本地加载的资源
        var res :WebResourceResponse? = null
        if(url.scheme == URLConfig.LocalScheme){
            // The image-prefix check comes first, so a local-domain URL whose path starts with
            // that prefix never reaches the asset lookup.
            if(url.path != null && url.path!!.startsWith(URLConfig.LocalImgPrefix)) {
                res = localImageRequest(url)
                if(res != null){
                    return res
                }
            }else{
                if(url.host == URLConfig.LocalDomain) {
                    res = localHTMLRequest(url)
                    if(res != null){
                        return res
                    }
                    val onlineHost = ""
                    // When a remote host is configured, the rewritten path is fetched from it, so
                    // "/" becomes the host plus "/index.html".
                    if(onlineHost.isNotEmpty()){
                        try {
                            val dlUrl = onlineHost.plus(fixPathHtml(url))
                            //阻塞请求在io线程
                            val input = URL(dlUrl).openStream()
                            // The content type is sniffed from the first bytes of the stream.
                            val type = HttpURLConnection.guessContentTypeFromStream(input)
                            return WebResourceResponse(type, "utf-8", input)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
        return super.shouldInterceptRequest(view, request)
    }

    private fun localHTMLRequest(url: Uri): WebResourceResponse? {
        val path = fixPathHtml(url)
        //html资源
        var mime = ""
        // HTML is served locally only while WwwHot reports it unexpired. Otherwise mime stays
        // empty, the path is not an image, and null is returned so the request moves on.
        if(path.endsWith(".html")){
            if(!WwwHot.instance.isExpired(path)){
                mime = "text/html"
            }
        }else if(path.endsWith(".js")){
            mime = "application/javascript"
        }else if(path.endsWith(".css")){
            mime = "text/css"
        }
        val assets = ctx.resources!!.assets
        if( mime.isNotEmpty()){
            return try {
                val input = assets.open("${URLConfig.DirName}$path")
                WebResourceResponse(mime, "UTF-8", input)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
        // An image gets its MIME type from its extension; an extension with no platform type is
        // not served.
        if(path.isNotEmpty() && ImgUtils.isImage(path)){
            mime = ImgUtils.getMimeType(path)
            if(mime.isNotEmpty()){
                return try {
                    val input = assets.open("${URLConfig.DirName}$path")
                    WebResourceResponse(mime, "UTF-8", input)
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
            }
        }
        return null
    }


    /**
     * Maps "/" to "/index.html" and adds .html to paths without a dot, so "/about" becomes
     * "/about.html" while "/app.js" is unchanged.
     */
    private fun fixPathHtml(url: Uri): String {
        var path = url.path!!
        if(path == "/")
            path = "/index"
        if(!path.contains("."))//没有后缀名的补充.html
            path += ".html"
        return path
    }

    private fun localImageRequest(url: Uri): WebResourceResponse? {
        val path = url.path!!
        // Removing the prefix leaves the file's own path, which must resolve inside the cache
        // directory or the request is declined.
        val src = path.replace(URLConfig.LocalImgPrefix, "")
        if (!File(src).canonicalPath.startsWith(ctx.cacheDir.canonicalPath + File.separator)) return null
        // Each file is served once: after encoding it is deleted, and the response body is the
        // data-URL text itself, labelled text/html, rather than the image bytes.
        val dataUrl = FileUtils.fileToBase64(src)
        if(dataUrl != ""){
            val file = File(src)
            try {
                if (file.exists()) {
                    file.delete()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val byteArrayInputStream = ByteArrayInputStream(dataUrl.toByteArray())
            return WebResourceResponse(
                "text/html",
                "UTF-8",
                byteArrayInputStream
            )
        }
        return null
    }
}
