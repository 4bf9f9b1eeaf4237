/*
 * Draws a round avatar: a circle in the background colour with up to two uppercase initials
 * centred on it. updateInitials picks the letters, builds a StaticLayout and caches its first
 * line's left, width and bottom. draw fills a circle sized to the bounds and translates the canvas
 * by those cached values. Colours are copied into the paints on each draw.
 */
package app.shop.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import analytics.AndroidUtils
import analytics.FontUtils
import analytics.Logger
import analytics.ResourceUtils
import ir.mimelin.android.Base
import ir.mimelin.android.R
import app.inquiry.ConfigFlags

class AvatarDrawable : Drawable() {
    private var textLayout: StaticLayout? = null
    private val textPaint: TextPaint
    private val circlePaint: Paint
    private var textLeft: Float = 0.toFloat()
    private var textWidth: Float = 0.toFloat()
    private var textBottom: Float = 0.toFloat()
    private var backgroundColor: Int
    private var textColor: Int = 0

    private val initials = StringBuilder(5)

    private var initialsState: Int = 0
    private var canvas: Canvas? = null

    init {
        textColor = Color.WHITE
        circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundColor = ResourceUtils.getColor(Base.get().applicationContext, R.color.orange)
        textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        textPaint.typeface = FontUtils.getFont(Base.get().applicationContext)
        textPaint.textSize = AndroidUtils.dp(18).toFloat()
    }

    fun getBackgroundColor(): Int = backgroundColor

    fun setBackgroundColor(value: Int) {
        backgroundColor = value
    }

    fun updateInitials(firstName: String?, lastName: String?) {
        initialsState = 0
        var firstName = firstName
        var lastName = lastName
        // A missing first name promotes the last name, which then goes through the single-name
        // branch below.
        if (firstName == null || firstName.isEmpty()) {
            firstName = lastName
            lastName = null
        }

        initials.setLength(0)
        if (firstName != null && firstName.isNotEmpty()) {
            initials.appendCodePoint(firstName.codePointAt(0))
        }

        if (lastName != null && lastName.isNotEmpty()) {
            // Walk back to the first character of the last word of the last name
            var i = lastName.length - 1
            var lastNameLast: Int? = null
            // The first pass always runs because lastNameLast is null, and later passes stop on a
            // space. "van Dam" stops at index 3 and keeps 'D'; a name without spaces keeps its
            // first character.
            while (i > -1 && (lastNameLast == null || lastName[i] != ' ')) {
                lastNameLast = lastName.codePointAt(i)
                i--
            }
            // The zero-width non-joiner keeps cursive scripts from joining the two letters.
            initials.append("\u200C")
            initials.appendCodePoint(lastNameLast!!)
        } else if (firstName != null && firstName.isNotEmpty()) {
            // Takes the letter after the last space that is followed by a non-space: "Sara Ann
            // Lee" gives S and L, and a single word gives only S.
            var i = firstName.length - 1
            while (i > -1) {
                if (firstName[i] == ' ' && i != firstName.length - 1 && firstName[i + 1] != ' ') {
                    initials.append("\u200C")
                    initials.appendCodePoint(firstName.codePointAt(i + 1))
                    break
                }
                i--
            }
        }

        if (initials.isNotEmpty()) {
            val result = initials.toString().uppercase()
            try {
                textLayout = StaticLayout(
                        result,
                        textPaint,
                        AndroidUtils.dp(100),
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0f,
                        0.0f,
                        false
                )

                if (textLayout!!.lineCount > 0) {
                    textLeft = textLayout!!.getLineLeft(0)
                    textWidth = textLayout!!.getLineWidth(0)
                    textBottom = textLayout!!.getLineBottom(0).toFloat()
                }
            } catch (ex: Exception) {
            }


            Logger.debug("Avatar Drawable: $firstName $lastName = $result")
        } else {
            // With no letters, draw paints only the circle.
            textLayout = null
        }
    }

    /**
     * Metrics are cached in updateInitials, so set the size before calling it.
     */
    fun setTextSize(size: Int) {
        textPaint.textSize = size.toFloat()
    }

    override fun draw(canvas: Canvas) {
        this.canvas = canvas
        // Only the width is used: the circle's diameter is bounds.width(), and it is drawn from
        // the top-left of bounds.
        val bounds = bounds ?: return
        val size = bounds.width()

        Logger.debug("Avatar Drawable: size =" + size + String.format(" left=%d , right=%d", bounds.left, bounds.top))
        textPaint.color = textColor
        circlePaint.color = backgroundColor

        // save/restore keeps both translations from leaking into later drawing.
        canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())

        val sizeF = size.toFloat()
        canvas.drawCircle(sizeF / 2f, sizeF / 2f, sizeF / 2f, circlePaint)
        if (textLayout != null) {
            Logger.debug("Avatar Drawable: drawing text" + textLayout!!.text)

            val dy = if (ConfigFlags.instance.isEnabled()) ResourceUtils.dpToPx(2) else 0
            // Center the first line of the initials inside the circle
            canvas.translate((sizeF - textWidth) / 2 - textLeft, (sizeF - textBottom) / 2 + dy)
            textLayout!!.draw(canvas)
        }

        canvas.restore()
    }

    /**
     * Alpha and colour filters are ignored.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    /**
     * No intrinsic size, so the drawable takes whatever bounds its host sets.
     */
    override fun getIntrinsicWidth(): Int {
        return 0
    }

    override fun getIntrinsicHeight(): Int {
        return 0
    }
}
