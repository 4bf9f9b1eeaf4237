package ir.mimelin.android.ui.fullscreenvideo

import android.content.Context
import android.view.View
import android.widget.MediaController

/** Playback controls of the full-screen player; they control the video they are anchored to. */
class FullScreenMediaController(context: Context) : MediaController(context) {

    override fun setAnchorView(view: View) {
        (view as? MediaPlayerControl)?.let(::setMediaPlayer)
        super.setAnchorView(view)
    }

    /** Turns the play/seek controls on or off, e.g. back on after playback has completed. */
    fun setControlsEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
