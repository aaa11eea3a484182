/*
 * Stand-in for the customer-service SDK (com.sobot.chat, not served; its server can't be had):
 * openZCChat opens the stand-in chat screen with the host and app key.
 */
package com.sobot.chat

import android.content.Context
import android.content.Intent
import com.sobot.chat.activity.SobotChatActivity
import com.sobot.chat.api.apiUtils.SobotBaseUrl
import com.sobot.chat.api.model.Information

object ZCSobotApi {
    /**
     * The real SDK registers the app with its server here; the stand-in has none to talk to.
     */
    fun initSobotSDK(context: Context, appkey: String, partnerid: String) {
    }

    fun openZCChat(context: Context, info: Information) {
        val intent = Intent(context, SobotChatActivity::class.java)
        intent.putExtra("host", SobotBaseUrl.getApi_Host())
        intent.putExtra("app_key", info.app_key)
        context.startActivity(intent)
    }
}
