package media

/** Where a gallery slide's picture or video comes from. */
sealed class Media(val url: String) {
    /** Media loaded from [url]. */
    class MediaSource(url: String) : Media(url)
}
