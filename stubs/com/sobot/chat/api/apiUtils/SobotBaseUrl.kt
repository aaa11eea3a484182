/*
 * Stand-in for the customer-service SDK (com.sobot.chat, not served): keeps the API host.
 */
package com.sobot.chat.api.apiUtils

object SobotBaseUrl {
    private var host = ""

    fun setApi_Host(host: String) {
        this.host = host
    }

    fun getApi_Host(): String {
        return host
    }
}
