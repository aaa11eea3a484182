package com.views

import android.content.Context
import android.util.AttributeSet
import xyz.doikki.videoplayer.player.VideoView

/**
 * The player of FullPlayActivity, inflated from activity_full_play.
 */
class FullVideoView(context: Context, attrs: AttributeSet?) : VideoView(context, attrs)
