package ir.mimelin.android.ui.fullscreenvideo

import android.content.Context
import android.widget.MediaController

/** Playback controls of the full-screen player. */
class FullScreenMediaController(context: Context) : MediaController(context) {

    /** Turns the play/seek controls on or off, e.g. back on after playback has completed. */
    fun setControlsEnabled(enabled: Boolean) {
        isEnabled = enabled
    }
}
