/*
 * The main screen. It loads the page for its URL into the web view on create and reports resume
 * and pause to Umeng analytics.
 */
package com.zalsatia.dmapp

import android.os.Bundle

import com.activity.BaseActivity
import com.umeng.analytics.MobclickAgent

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWww(getUrl())
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }
}
