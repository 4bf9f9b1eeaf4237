package analytics

import android.util.Base64
import java.util.UUID

/** Small helpers for stored values. */
object CommonUtil {

    /** A random id for this installation. */
    fun generateUniqueId(): String = UUID.randomUUID().toString()

    /** Encodes stored JSON as Base64 (UTF-8, no line breaks); [decode] reverses it. */
    fun encode(value: String): String =
        Base64.encodeToString(value.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

    fun decode(value: String): String = String(Base64.decode(value, Base64.NO_WRAP), Charsets.UTF_8)
}
