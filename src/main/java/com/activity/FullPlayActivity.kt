/*
 * Plays a single video full screen. It reads the "url" and "title" extras and gives the
 * FullVideoView from the layout a StandardVideoController with default controls and the title. It
 * then enters full screen and starts playback. Pause, resume and release follow the activity's
 * lifecycle, so playback stops when hidden and the player is freed when the activity is destroyed.
 */
package com.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import xyz.doikki.videocontroller.StandardVideoController
import com.views.FullVideoView
import com.zalsatia.dmapp.R

class FullPlayActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_play)

        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")

        findViewById<FullVideoView>(R.id.player).setUrl(url)
        val controller = StandardVideoController(this)
        controller.addDefaultControlComponent(title, false)
        findViewById<FullVideoView>(R.id.player).setVideoController(controller)
        findViewById<FullVideoView>(R.id.player).startFullScreen()
        findViewById<FullVideoView>(R.id.player).start()

    }

    override fun onPause() {
        super.onPause()
        findViewById<FullVideoView>(R.id.player).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<FullVideoView>(R.id.player).resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<FullVideoView>(R.id.player).release()
    }
}
