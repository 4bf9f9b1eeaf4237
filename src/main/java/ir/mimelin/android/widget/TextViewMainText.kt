package ir.mimelin.android.widget

import android.widget.TextView

/**
 * [SpannableTextView.setMainText] for any text view: a [SpannableTextView] renders its markers;
 * a plain text view shows the text with the "*" emphasis markers dropped.
 */
fun TextView.setMainText(text: String?) {
    if (this is SpannableTextView) setMainText(text) else this.text = text?.replace("*", "")
}
