package videocache

import android.content.Context
import android.net.Uri
import java.io.File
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
 * from its file. Once the folder grows past the size limit, the least recently used files go.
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
        val requestLine = it.getInputStream().bufferedReader().readLine() ?: return
        val url = URLDecoder.decode(requestLine.split(" ").getOrElse(1) { "/" }.removePrefix("/"), "UTF-8")
        val file = download(url)
        val out = it.getOutputStream()
        out.write(
            ("HTTP/1.1 200 OK\r\nContent-Type: video/mp4\r\nContent-Length: ${file.length()}\r\n" +
                "Connection: close\r\n\r\n").toByteArray()
        )
        file.inputStream().use { input -> input.copyTo(out) }
        out.flush()
    }

    /** Fetches [url] into the cache once, even when several requests ask for it at the same time. */
    @Synchronized
    private fun download(url: String): File {
        val file = cacheFile(url)
        if (file.exists()) return file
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
