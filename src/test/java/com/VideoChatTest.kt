/*
 * Checks the video and customer-service bridge calls and the full-screen player. playVideo starts
 * FullPlayActivity only when both title and url are set, the player follows the activity's
 * lifecycle, and Customer.service opens the chat screen.
 */
package com

import android.widget.TextView
import com.activity.FullPlayActivity
import com.manager.ActivityMgr
import com.sobot.chat.activity.SobotChatActivity
import com.views.FullVideoView
import com.zalsatia.dmapp.MainActivity
import com.zalsatia.dmapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import xyz.doikki.videoplayer.player.VideoView

class VideoChatTest : AppTest() {

    private fun page() = open(MainActivity::class.java).also { ActivityMgr.instance.add(it) }

    @Test
    fun playVideoOpensThePlayerUnlessTitleOrUrlIsEmpty() {
        val main = page()
        // An empty title starts nothing, even with a url.
        call(main, "Image", "playVideo", """{"url":"https://example.com/a.mp4","title":""}""")
        assertNull(shadowOf(app).nextStartedActivity)
        call(main, "Image", "playVideo", """{"url":"https://example.com/a.mp4","title":"Trailer"}""")
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FullPlayActivity::class.java.name, intent.component!!.className)
        assertEquals("https://example.com/a.mp4", intent.getStringExtra("url"))
        assertEquals("Trailer", intent.getStringExtra("title"))
    }

    @Test
    fun thePlayerPlaysAndIsReleasedWithTheActivity() {
        val url = "https://example.com/a.mp4"
        // Registering 60000 ms of media info for the url lets the shadowed media player prepare
        // and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(60000, 0))
        val intent = android.content.Intent(app, FullPlayActivity::class.java).putExtra("url", url).putExtra("title", "Trailer")
        // Keeping the activity controller lets the test drive pause, resume, stop and destroy
        // below.
        val screen = Robolectric.buildActivity(FullPlayActivity::class.java, intent).setup()
        idle()
        val player = screen.get().findViewById<FullVideoView>(R.id.player)
        // Once set up, the player is playing in full screen, and the controller shows the title
        // from the intent.
        assertEquals(VideoView.STATE_PLAYING, player.currentPlayState)
        assertEquals(VideoView.PLAYER_FULL_SCREEN, player.currentPlayerState)
        assertEquals("Trailer", screen.get().findViewById<TextView>(xyz.doikki.videocontroller.R.id.title).text.toString())
        // Pause and resume follow the activity, and destroying the activity releases the player
        // back to idle.
        screen.pause()
        assertEquals(VideoView.STATE_PAUSED, player.currentPlayState)
        screen.resume()
        assertEquals(VideoView.STATE_PLAYING, player.currentPlayState)
        screen.pause().stop().destroy()
        assertEquals(VideoView.STATE_IDLE, player.currentPlayState)
    }

    @Test
    fun customerServiceOpensTheChatWithTheKey() {
        // The chat screen's first content view shows the service host and the app key on two
        // lines.
        call(page(), "Customer", "service", """{"name":"visitor"}""")
        val intent = shadowOf(app).nextStartedActivity
        val chat = open(SobotChatActivity::class.java, intent)
        val shown = (chat.findViewById<android.view.View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as TextView
        assertEquals("https://ten.sobot.com\nYOUR_SOBOT_APP_KEY", shown.text.toString())
    }
}
