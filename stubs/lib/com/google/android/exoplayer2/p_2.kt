// Stand-in for ExoPlayer (not served here): the player classes the app names by their shrunk names, playing through MediaPlayer.
package com.google.android.exoplayer2

import android.net.Uri

/** A media item to play (ExoPlayer's `MediaItem`, by its shrunk name): [d] is `fromUri`. */
class p_2 private constructor(val uri: Uri) {
    companion object {
        @JvmStatic
        fun d(uri: Uri): p_2 = p_2(uri)
    }
}
