/*
 * Names the local scheme, domain and image path prefix, and the directory and file names used for
 * hot resource updates.
 */
package com.config

class URLConfig {
    companion object {
        const val LocalScheme = "dm"
        const val LocalDomain = "com.zalsatia.dmapp"
        const val LocalImgPrefix = "/localImg/"

        const val HotMainURL = "" // Hot更新主地址
        const val DirName = "dist" // 文件夹名字

        const val HotJson = "hot.json" // Hot资源配置文件
        const val HotSaveJson = "online-hot.json" // 保存的配置文件名
    }
}
