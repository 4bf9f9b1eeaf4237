package app.appbar

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/**
 * The audio player row of a channel message: a play/pause button, a seek bar for the position and
 * the elapsed-time text, laid out in one horizontal line.
 */
class MediaPlayerBinding(override val ctx: Context) : Ui {

    val playPauseButton: MaterialButton = MaterialButton(ctx).apply {
        setIconResource(R.drawable.ic_baseline_play_arrow_24)
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        iconPadding = 0
    }

    /** The playback position; the owner sets its max and feeds the progress. */
    val progressBar: SeekBar = SeekBar(ctx)

    val timeTextView: TextView = TextView(ctx).apply { gravity = Gravity.CENTER }

    override val root: View = LinearLayout(ctx).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val wrap = LinearLayout.LayoutParams.WRAP_CONTENT
        addView(playPauseButton, LinearLayout.LayoutParams(wrap, wrap))
        addView(progressBar, LinearLayout.LayoutParams(0, wrap, 1f))
        addView(timeTextView, LinearLayout.LayoutParams(wrap, wrap))
    }

    /** The position bar as a seek bar (the editor lets the user drag it). */
    fun seekBar(): SeekBar = progressBar
}
