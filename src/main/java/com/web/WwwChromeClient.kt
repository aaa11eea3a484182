/*
 * Supplies a fallback poster for video elements when the default WebChromeClient returns none,
 * decoding the bundled empty mipmap resource with the stored context.
 */
package com.web

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.WebChromeClient
import com.zalsatia.dmapp.R

class WwwChromeClient(context: Context): WebChromeClient() {
    private val ctx: Context = context

    override fun getDefaultVideoPoster(): Bitmap? {
        if( super.getDefaultVideoPoster() == null){
            return BitmapFactory.decodeResource(ctx.resources, R.mipmap.empty)
        }
        return super.getDefaultVideoPoster()
    }
}
