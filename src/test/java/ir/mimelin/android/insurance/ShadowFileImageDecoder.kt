package ir.mimelin.android.insurance

import android.graphics.ImageDecoder
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.InputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageDecoder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/**
 * Robolectric's legacy graphics leave SDK 35's `ImageDecoder.nCreate(fd, length, …)` unshadowed
 * (it answers null), so a picked document shown by its file Uri could not be drawn: this decodes
 * it through the stream path the legacy shadow does handle. (Native graphics would, but have no
 * Linux Arm build.)
 */
@Implements(value = ImageDecoder::class, isInAndroidSdk = false)
class ShadowFileImageDecoder : ShadowImageDecoder() {
    companion object {
        @JvmStatic
        @Implementation(minSdk = 31)
        fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, source: ImageDecoder.Source): ImageDecoder =
            ReflectionHelpers.callStaticMethod(
                ShadowImageDecoder::class.java, "nCreate",
                from(InputStream::class.java, FileInputStream(fd)), from(ByteArray::class.java, ByteArray(8192)),
                from(Boolean::class.javaPrimitiveType, preferAnimation), from(ImageDecoder.Source::class.java, source),
            )
    }
}
