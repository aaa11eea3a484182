/*
 * Holds the app's shared constants, including the file provider authority and APK file name that
 * Update uses to save and install downloads.
 */
package com.config

class AppConfig {
    companion object {
        const val UmKey = "YOUR_UMENG_APP_KEY"
        const val UmChannel = "AppStore"

        const val WechatAppId = "YOUR_WECHAT_APP_ID"

        const val FileProvider = "com.zalsatia.dmapp.fileprovider"

        const val ZcHost = "https://ten.sobot.com"
        const val ZcKey = "YOUR_SOBOT_APP_KEY"

        const val ApkName = "app-release.apk"
    }
}
