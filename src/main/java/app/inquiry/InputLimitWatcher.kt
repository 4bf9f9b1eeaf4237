package app.inquiry

import android.content.Context
import android.text.Editable
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan

/**
 * Keeps a long entry (an IBAN of 24 digits) readable in its field: past [FULL_SIZE_LENGTH]
 * characters the text is drawn one sp smaller per extra character, down to [minTextSizeSp].
 */
class InputLimitWatcher(private val context: Context, private val minTextSizeSp: Float) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s ?: return
        s.getSpans(0, s.length, SizeSpan::class.java).forEach { s.removeSpan(it) }
        val extra = s.length - FULL_SIZE_LENGTH
        if (extra <= 0) return
        val sizeSp = (FULL_SIZE_SP - extra).coerceAtLeast(minTextSizeSp)
        val px = (sizeSp * context.resources.displayMetrics.scaledDensity).toInt()
        s.setSpan(SizeSpan(px), 0, s.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
    }

    /** This watcher's own size span, so it removes only what it set. */
    private class SizeSpan(px: Int) : AbsoluteSizeSpan(px)

    private companion object {
        const val FULL_SIZE_LENGTH = 16
        const val FULL_SIZE_SP = 16f
    }
}
