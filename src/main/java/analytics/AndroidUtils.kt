package analytics

import android.content.Context
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager

/** View-system helpers for screens that work without a layout: sizes, keyboard, main thread. */
object AndroidUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun dp(value: Int): Int = ResourceUtils.dpToPx(value)

    /** Screen size in pixels, x the width and y the height. */
    @JvmStatic
    fun screenSize(): Point = Resources.getSystem().displayMetrics.let { Point(it.widthPixels, it.heightPixels) }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Runs [action] on the main thread after [delayMillis] (at the next loop when 0). */
    @JvmStatic
    @JvmOverloads
    fun postDelayed(action: Runnable, delayMillis: Long = 0L) {
        mainHandler.postDelayed(action, delayMillis)
    }

    /**
     * "first last" with the words that start with [term] in bold, matched without regard to
     * case: for "Sara Ahmadi" and "ah", "Ahmadi" is bold.
     */
    @JvmStatic
    fun highlightMatch(firstName: String?, lastName: String?, term: String): CharSequence {
        val name = listOfNotNull(firstName, lastName).filter { it.isNotEmpty() }.joinToString(" ")
        val text = SpannableStringBuilder(name)
        if (term.isEmpty()) return text
        var start = 0
        for (word in name.split(' ')) {
            if (word.startsWith(term, ignoreCase = true)) {
                text.setSpan(StyleSpan(Typeface.BOLD), start, start + term.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            start += word.length + 1
        }
        return text
    }
}
