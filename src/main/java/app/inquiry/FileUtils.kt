package app.inquiry

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import java.io.File

/** Turns a picked file's [Uri] into a path on this device. */
object FileUtils {

    /**
     * A file Uri gives its path; a content Uri gives the provider's file path when it has one,
     * else the file is copied into the app's cache (under its display name) and that copy's path
     * is returned. Null when the content cannot be read.
     */
    @JvmStatic
    fun getPath(uri: Uri, context: Context): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val resolver = context.contentResolver
        runCatching {
            resolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0)?.let { if (File(it).exists()) return it }
            }
        }
        val name = runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { c ->
                if (c.moveToFirst()) c.getString(0) else null
            }
        }.getOrNull() ?: uri.lastPathSegment ?: "picked_file"
        return runCatching {
            val target = File(context.cacheDir, File(name).name)
            resolver.openInputStream(uri)?.use { input -> target.outputStream().use { input.copyTo(it) } } ?: return null
            target.absolutePath
        }.getOrNull()
    }

    @JvmStatic
    fun getRealPath(uri: Uri, context: Context): String? = getPath(uri, context)
}
