/*
 * Turns a file on disk into a base64 image data URL, and returns an empty string when the file
 * does not exist.
 */
package com.utils

import android.util.Base64
import java.io.File

class FileUtils {
    companion object {
        fun fileToBase64(filePath: String): String {
            var dataUrl = ""
            try {
                val file = File(filePath)
                if (file.exists()) {
                    var type = "png"
                    // The subtype is the text after the last dot, so "/a/b.jpg" gives "jpg", while
                    // a path with no dot keeps "png".
                    val seg = filePath.split(".")
                    if(seg.size > 1){
                        type = seg.last()
                    }
                    val base64 = Base64.encodeToString(file.readBytes(), Base64.DEFAULT)
                    dataUrl = "data:image/$type;base64,$base64"
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }
            return dataUrl
        }
    }
}
