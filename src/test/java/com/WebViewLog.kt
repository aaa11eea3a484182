package com

import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView

/**
 * Robolectric's WebView keeps only the last URL: this keeps every page and script loaded, in order.
 */
@Implements(WebView::class)
class WebViewLog : ShadowWebView() {
    companion object {
        /**
         * Shared by every WebView and never cleared here, so a test that reads it must clear it
         * first or it will see loads from earlier tests.
         */
        val loads = ArrayList<Pair<WebView, String>>()
    }

    @RealObject
    lateinit var webView: WebView

    @Implementation
    override fun loadUrl(url: String) {
        loads.add(webView to url)
        super.loadUrl(url)
    }
}
