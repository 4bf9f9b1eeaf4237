// Stand-in for ExoPlayer (not served here): the player classes the app names by their shrunk names, playing through MediaPlayer.
package com.google.android.exoplayer2

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer

/**
 * The audio/video player of the channel screen (ExoPlayer's `ExoPlayer`, by its shrunk name),
 * playing through the platform's [MediaPlayer]. Members by their shrunk names: [c]
 * setPlayWhenReady, [i0] addListener, [p] setMediaItem, [r0] prepare, [C] isPlaying, [D] pause,
 * [E] play, [y0] stop, [s0] release, [m0] duration, [l] playbackState.
 */
class z_2 private constructor(private val context: Context) : v_2 {

    /** ExoPlayer.Builder: [a] builds the player. */
    class b_2(private val context: Context) {
        fun a(): z_2 = z_2(context)
    }

    private val player = MediaPlayer()
    private val listeners = ArrayList<v_2.e_2>()
    private var item: p_2? = null
    private var playWhenReady = false
    private var prepared = false
    private var state = v_2.STATE_IDLE

    /** Position in milliseconds (0 before the media is ready). */
    val currentPosition: Long
        get() = if (prepared) player.currentPosition.toLong() else 0L

    init {
        player.setAudioAttributes(
            AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
        )
        player.setOnPreparedListener {
            prepared = true
            setState(v_2.STATE_READY)
            if (playWhenReady) it.start()
        }
        player.setOnCompletionListener { setState(v_2.STATE_ENDED) }
        player.setOnErrorListener { _, _, _ ->
            prepared = false
            setState(v_2.STATE_IDLE)
            true
        }
    }

    fun c(playWhenReady: Boolean) {
        this.playWhenReady = playWhenReady
        if (prepared) if (playWhenReady) E() else D()
    }

    fun i0(listener: v_2.e_2) {
        listeners.add(listener)
    }

    fun p(mediaItem: p_2) {
        item = mediaItem
    }

    fun r0() {
        val uri = item?.uri ?: return
        player.reset()
        prepared = false
        player.setDataSource(context, uri)
        setState(v_2.STATE_BUFFERING)
        player.prepareAsync()
    }

    fun C(): Boolean = prepared && player.isPlaying

    fun D() {
        playWhenReady = false
        if (C()) player.pause()
    }

    fun E() {
        playWhenReady = true
        if (prepared) {
            player.start()
            setState(v_2.STATE_READY)
        }
    }

    fun y0() {
        if (prepared) player.stop()
        prepared = false
        setState(v_2.STATE_IDLE)
    }

    fun s0() {
        listeners.clear()
        player.release()
    }

    /** Duration in milliseconds, 0 while unknown. */
    fun m0(): Long = if (prepared) player.duration.coerceAtLeast(0).toLong() else 0L

    fun l(): Int = state

    private fun setState(newState: Int) {
        if (state == newState) return
        state = newState
        listeners.toList().forEach { it.e0(newState) }
    }
}
