/*
 * A launch screen that loads the "/launch" page but keeps the web view hidden until wwwReady
 * fires. It reports resume and pause to Umeng analytics.
 */
package com.zalsatia.dmapp

import android.os.Bundle
import android.view.View

import com.activity.BaseActivity
import com.umeng.analytics.MobclickAgent

class LaunchActivity : BaseActivity() {

    override var index = "/launch"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWww(getUrl())
        www.visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun wwwReady() {
        super.wwwReady()
        // Visibility is changed through runOnUiThread, so wwwReady can safely be called from any
        // thread.
        runOnUiThread {
            www.visibility = View.VISIBLE
        }
    }
}
