// Stand-in for the video caching proxy library the player screen builds (AndroidVideoCache's
// HttpProxyCacheServer, under the name the app uses; no registry here serves it): a small HTTP
// server on 127.0.0.1 that fetches a video into the app's cache folder once and serves it from there.
package videocache

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.concurrent.thread

/**
 * Local caching proxy for videos. [getProxyUrl] gives a 127.0.0.1 address that serves the video
 * from the cache folder, downloading it there on first use; a video already cached is played
 * from its file. A request with a byte range ("Range: bytes=N-" or "N-M", as players seek) gets
 * that part. Once the folder grows past the size limit, the least recently used files go.
 */
class VideoCacheServer private constructor(private val cacheDir: File, private val maxCacheSize: Long) {

    private val server = ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"))

    init {
        cacheDir.mkdirs()
        thread(isDaemon = true, name = "video-cache") {
            while (true) {
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { serve(socket) } }
            }
        }
    }

    fun getProxyUrl(url: String): String {
        val file = cacheFile(url)
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis())
            return Uri.fromFile(file).toString()
        }
        return "http://127.0.0.1:${server.localPort}/" + URLEncoder.encode(url, "UTF-8")
    }

    private fun cacheFile(url: String) = File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length)

    private fun serve(socket: Socket) = socket.use {
        val reader = it.getInputStream().bufferedReader()
        val requestLine = reader.readLine() ?: return
        val headers = generateSequence { reader.readLine()?.takeIf(String::isNotEmpty) }.toList()
        val url = URLDecoder.decode(requestLine.split(" ").getOrElse(1) { "/" }.removePrefix("/"), "UTF-8")
        val file = download(url)
        val length = file.length()
        val range = headers.firstOrNull { h -> h.startsWith("range:", ignoreCase = true) }
            ?.substringAfter("bytes=", "")?.split('-')
        val start = range?.getOrNull(0)?.toLongOrNull()?.coerceIn(0, length) ?: 0L
        val end = (range?.getOrNull(1)?.toLongOrNull() ?: (length - 1)).coerceAtMost(length - 1)
        val status = if (range == null) "200 OK" else "206 Partial Content"
        val out = it.getOutputStream()
        out.write(
            ("HTTP/1.1 $status\r\nContent-Type: video/mp4\r\nAccept-Ranges: bytes\r\nContent-Length: ${end - start + 1}\r\n" +
                (if (range == null) "" else "Content-Range: bytes $start-$end/$length\r\n") +
                "Connection: close\r\n\r\n").toByteArray()
        )
        RandomAccessFile(file, "r").use { input ->
            input.seek(start)
            val buffer = ByteArray(8192)
            var left = end - start + 1
            while (left > 0) {
                val n = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                if (n < 0) break
                out.write(buffer, 0, n)
                left -= n
            }
        }
        out.flush()
    }

    /** Fetches [url] into the cache once, even when several requests ask for it at the same time. */
    @Synchronized
    private fun download(url: String): File {
        val file = cacheFile(url)
        if (file.exists()) return file
        cacheDir.mkdirs()
        val part = File(cacheDir, file.name + ".part")
        URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
        part.renameTo(file)
        trim()
        return file
    }

    private fun trim() {
        val files = cacheDir.listFiles()?.sortedBy { it.lastModified() } ?: return
        var total = files.sumOf { it.length() }
        for (f in files) {
            if (total <= maxCacheSize) break
            total -= f.length()
            f.delete()
        }
    }

    class Builder(private val context: Context) {
        private var maxCacheSize = 512L * 1024 * 1024

        fun maxCacheSize(bytes: Int) = apply { maxCacheSize = bytes.toLong() }

        /** One server serves the whole app; later builds reuse it. */
        fun build(): VideoCacheServer = synchronized(Builder::class.java) {
            shared ?: VideoCacheServer(File(context.cacheDir, "video-cache"), maxCacheSize).also { shared = it }
        }
    }

    private companion object {
        var shared: VideoCacheServer? = null
    }
}
