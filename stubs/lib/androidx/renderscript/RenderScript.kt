// Stand-in for the RenderScript support library (androidx.renderscript), which no registry serves:
// only the members the app calls, with the blur done in plain code on the bitmap's pixels.
package androidx.renderscript

import android.content.Context
import android.graphics.Bitmap

/** A RenderScript context; here it only carries the calls. */
class RenderScript private constructor() {
    fun destroy() {}

    companion object {
        @JvmStatic fun create(context: Context): RenderScript = RenderScript()
    }
}

/** An element type; only the 8-bit one is used. */
class Element private constructor() {
    companion object {
        @JvmStatic fun U8(rs: RenderScript): Element = Element()
    }
}

/** The size of an allocation. */
class Type internal constructor(val width: Int, val height: Int)

/** Pixels of a bitmap (ARGB), read from it and copied back to one. */
class Allocation private constructor(val type: Type, internal var pixels: IntArray) {

    fun copyTo(bitmap: Bitmap) = bitmap.setPixels(pixels, 0, type.width, 0, 0, type.width, type.height)

    fun destroy() {}

    companion object {
        @JvmStatic
        fun createFromBitmap(rs: RenderScript, bitmap: Bitmap): Allocation {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            return Allocation(Type(bitmap.width, bitmap.height), pixels)
        }

        @JvmStatic
        fun createTyped(rs: RenderScript, type: Type): Allocation = Allocation(type, IntArray(type.width * type.height))
    }
}

/**
 * A blur of the given radius (up to 25 pixels), computed as three box blurs in each direction,
 * which approximates a Gaussian blur, on every colour channel.
 */
class ScriptIntrinsicBlur private constructor() {
    private var radius = 5f
    private var input: Allocation? = null

    fun setRadius(radius: Float) {
        this.radius = radius.coerceIn(0f, 25f)
    }

    fun setInput(input: Allocation) {
        this.input = input
    }

    fun forEach(output: Allocation) {
        val source = input ?: return
        val w = source.type.width
        val h = source.type.height
        var pixels = source.pixels.copyOf()
        val box = (radius / 3f).toInt().coerceAtLeast(1)
        repeat(3) {
            pixels = boxBlur(pixels, w, h, box, horizontal = true)
            pixels = boxBlur(pixels, w, h, box, horizontal = false)
        }
        output.pixels = pixels
    }

    fun destroy() {}

    private fun boxBlur(src: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean): IntArray {
        val out = IntArray(src.size)
        val lines = if (horizontal) h else w
        val length = if (horizontal) w else h
        for (line in 0 until lines) {
            for (i in 0 until length) {
                var a = 0; var red = 0; var g = 0; var b = 0; var n = 0
                for (k in (i - r).coerceAtLeast(0)..(i + r).coerceAtMost(length - 1)) {
                    val p = src[if (horizontal) line * w + k else k * w + line]
                    a += p ushr 24; red += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff; n++
                }
                out[if (horizontal) line * w + i else i * w + line] = ((a / n) shl 24) or ((red / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
        return out
    }

    companion object {
        @JvmStatic fun create(rs: RenderScript, element: Element): ScriptIntrinsicBlur = ScriptIntrinsicBlur()
    }
}
