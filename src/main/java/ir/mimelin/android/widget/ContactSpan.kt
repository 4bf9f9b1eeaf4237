/*
 * Draws the chip itself: onMeasure builds the label and sizes the view, and onDraw paints a
 * pill-shaped background with the text. select and deselect flip one flag and call updateColors,
 * which takes both paint colours from that flag and invalidates. The label is rebuilt on every
 * measure, so a changed name shows after the next layout pass.
 */
package ir.mimelin.android.widget

import analytics.AndroidUtils
import analytics.FontUtils
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import app.inquiry.PhoneContactsLoader
import app.inquiry.PhoneContactsLoader.PhoneContact
import ir.mimelin.android.R

/**
 * A selected contact shown as a 32dp chip with its name. A first tap selects the chip (darker,
 * ready to be removed), a second one removes it; the contact screen does both.
 */
@SuppressLint("ViewConstructor")
class ContactSpan(context: Context, val contact: PhoneContact) : View(context) {

    val key: String get() = contact.key

    private var spanSelected = false
    private val rect = RectF()
    private val backPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        typeface = FontUtils.regular(context)
        textSize = AndroidUtils.dp(14).toFloat()
    }
    private var text: CharSequence = ""

    init {
        isClickable = true
        updateColors()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val padding = AndroidUtils.dp(12)
        // The label may use the offered width minus 12dp on each side, and never less than zero.
        val maxText = (MeasureSpec.getSize(widthMeasureSpec) - padding * 2).coerceAtLeast(0).toFloat()
        // With no formatted name the first phone number is shown; with no phones either, the
        // chip's label is empty.
        val name = PhoneContactsLoader.formatName(contact.firstName, contact.lastName)
            .ifEmpty { contact.phones.firstOrNull().orEmpty() }
        text = TextUtils.ellipsize(name, textPaint, maxText, TextUtils.TruncateAt.END)
        // The width hugs the ellipsized text plus both paddings; the height is always 32dp,
        // whatever the parent's spec allows.
        setMeasuredDimension(textPaint.measureText(text, 0, text.length).toInt() + padding * 2, AndroidUtils.dp(32))
    }

    override fun onDraw(canvas: Canvas) {
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // Half the height as the radius turns both ends into semicircles.
        val radius = height / 2f
        canvas.drawRoundRect(rect, radius, radius, backPaint)
        // Ascent is negative, so subtracting half of descent plus ascent puts the text's visual
        // centre on the middle line.
        val baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        canvas.drawText(text, 0, text.length, AndroidUtils.dp(12).toFloat(), baseline, textPaint)
    }

    fun isSpanSelected(): Boolean = spanSelected

    fun select() {
        spanSelected = true
        updateColors()
    }

    fun deselect() {
        spanSelected = false
        updateColors()
    }

    private fun updateColors() {
        backPaint.color = ContextCompat.getColor(context, if (spanSelected) R.color.colorPrimary else R.color.white_smoke_3)
        textPaint.color = ContextCompat.getColor(context, if (spanSelected) R.color.white else R.color.black)
        invalidate()
    }
}
