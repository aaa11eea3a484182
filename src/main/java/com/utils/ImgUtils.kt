/*
 * Tests paths for image extensions and maps a URL's extension to a MIME type through the platform
 * MimeTypeMap.
 */
package com.utils

import android.webkit.MimeTypeMap
import java.util.regex.Pattern

class ImgUtils{
    companion object{
        /**
         * The match is case-sensitive and anchored at the end, so "a.PNG" and "a.png?x=1" do not
         * match.
         */
        private var IMG_URL = Pattern.compile(".*?\\.(gif|jpeg|png|jpg|bmp|webp|ico)$")

        fun isImage(url: String):Boolean{
            if (IMG_URL.matcher(url).find()) {
                return true
            }
            return false
        }

        fun getMimeType(url: String):String{
            var type = ""
            val extens = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extens != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extens) ?: ""
            }
            return type
        }
    }
}
