/*
 * Stand-in for the customer-service SDK's chat screen (com.sobot.chat, not served): shows the
 * host and app key that it was opened with.
 */
package com.sobot.chat.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class SobotChatActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val text = TextView(this)
        text.text = "${intent.getStringExtra("host")}\n${intent.getStringExtra("app_key")}"
        setContentView(text)
    }
}
