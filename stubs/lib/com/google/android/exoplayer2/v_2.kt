// Stand-in for ExoPlayer (not served here): the player classes the app names by their shrunk names, playing through MediaPlayer.
package com.google.android.exoplayer2

/**
 * The media player's interface (ExoPlayer's `Player`, by its shrunk name) as the channel screen
 * uses it: the playback states and the listener of state changes.
 */
interface v_2 {

    /** Player.Listener: [e0] is onPlaybackStateChanged. */
    interface e_2 {
        fun e0(state: Int) {}
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
    }
}
