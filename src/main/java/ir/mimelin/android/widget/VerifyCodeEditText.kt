package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Rect
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

/**
 * Entry of a one-time code of [CODE_LENGTH] digits. The complete listener runs each time the
 * code reaches its full length.
 */
class VerifyCodeEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val input = AppCompatEditText(context).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        gravity = Gravity.CENTER
        letterSpacing = 0.5f
    }

    private var onComplete: (() -> Unit)? = null

    /** The digits entered so far. */
    val text: String get() = input.text?.toString() ?: ""

    init {
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        input.doAfterTextChanged { if (it?.length == CODE_LENGTH) onComplete?.invoke() }
    }

    fun setText(code: String) = input.setText(code)

    fun setOnCompleteListener(listener: () -> Unit) {
        onComplete = listener
    }

    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean =
        input.requestFocus(direction, previouslyFocusedRect)

    companion object {
        const val CODE_LENGTH = 5
    }
}
