/*
 * Opens the Sobot customer-service chat in response to a web call. It passes ZCSobotApi.openZCChat
 * an Information carrying the configured app key, using the caller's context.
 */
package com.eltaria

import com.config.AppConfig
import com.google.gson.Gson
import com.model.CallModel
import com.model.CustomerModel
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.model.Information

class Customer {
    fun service(cm: CallModel) {
        val data = Gson().fromJson(cm.params, CustomerModel::class.java)

        val info = Information()
        info.app_key = AppConfig.ZcKey
        ZCSobotApi.openZCChat(cm.ctx, info)
    }
}
