/*
 * Stand-in for the video player's ijk module (a native renderer that is not served): it hands on
 * to the player library's own Android MediaPlayer player.
 */
package xyz.doikki.videoplayer.ijk

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory

object IjkPlayerFactory {
    fun create(): AndroidMediaPlayerFactory {
        return AndroidMediaPlayerFactory.create()
    }
}
