/*
 * Wraps an OkHttp request body so that writing it counts the bytes passing through a forwarding
 * sink and reports each change of the whole percent once.
 */
package network

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * Sends [body] and reports the share written so far, in percent, to [onProgress] as it goes.
 */
class ProgressRequestBody(
    private val body: RequestBody,
    private val onProgress: (Int) -> Unit,
) : RequestBody() {

    override fun contentType(): MediaType? = body.contentType()

    override fun contentLength(): Long = body.contentLength()

    override fun writeTo(sink: BufferedSink) {
        val total = contentLength()
        var written = 0L
        var lastPercent = -1
        val counting = object : ForwardingSink(sink) {
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                written += byteCount
                // With an unknown (-1) or zero length the percent stays 0, and lastPercent
                // starting at -1 makes that 0 reported once; e.g. 250 of 1000 bytes gives 25.
                val percent = if (total > 0) (written * 100 / total).toInt() else 0
                if (percent != lastPercent) {
                    lastPercent = percent
                    onProgress(percent)
                }
            }
        }.buffer()
        body.writeTo(counting)
        // Flushing pushes the last buffered bytes through the counting sink, so the final percent
        // is reported.
        counting.flush()
    }
}
