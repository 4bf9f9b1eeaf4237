package app.appbar

import splitties.views.dsl.core.Ui

/** The audio player row (play/pause, progress, time) for this layout. */
fun Ui.mediaPlayerView(): MediaPlayerBinding = MediaPlayerBinding(ctx)
