package logging

import analytics.Logger

/** Writes this text to the app log. */
fun String.log() = Logger.log(this)
