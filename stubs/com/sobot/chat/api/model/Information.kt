/*
 * Stand-in for the customer-service SDK (com.sobot.chat, not served): what a chat is opened with.
 */
package com.sobot.chat.api.model

class Information {
    var app_key: String? = null
}
