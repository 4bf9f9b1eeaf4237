package app.binding

/** The full-screen video layout's binding under the name the player screen uses. */
typealias ActivityFullScreenVideoBinding = VideoPlayerBindingBase
