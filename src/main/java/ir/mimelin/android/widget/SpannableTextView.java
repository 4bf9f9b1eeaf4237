package ir.mimelin.android.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import analytics.FontUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A text with one tappable, highlighted part. In {@link #setMainText} the part to highlight is
 * written between square brackets ("I accept the [terms]"); the brackets are not shown. Taps on
 * it go to the {@link #setOnSpanClickListener} listener. Text without brackets shows as plain
 * text.
 *
 * <p>Written in Java so Kotlin can use both {@code setMainText(..)} and the {@code mainText}
 * property.
 */
public class SpannableTextView extends AppCompatTextView {

    private String mainText = "";
    private int highlightedColor;
    private Function0<Unit> spanClickListener;

    public SpannableTextView(Context context) {
        this(context, null);
    }

    public SpannableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        highlightedColor = getCurrentTextColor();
        setTypeface(FontUtils.regular(context));
        setMovementMethod(LinkMovementMethod.getInstance());
        // A text given in the layout is the main text too, so its [part] is tappable.
        if (getText().length() > 0) setMainText(getText().toString());
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(@Nullable String text) {
        mainText = text == null ? "" : text;
        render();
    }

    public void setHighlightedTextColor(int color) {
        highlightedColor = color;
        render();
    }

    public void setOnSpanClickListener(@Nullable Function0<Unit> listener) {
        spanClickListener = listener;
    }

    private void render() {
        int start = mainText.indexOf('[');
        int end = start < 0 ? -1 : mainText.indexOf(']', start);
        if (start < 0 || end < 0) {
            setText(mainText);
            return;
        }
        String plain = mainText.substring(0, start) + mainText.substring(start + 1, end) + mainText.substring(end + 1);
        SpannableString text = new SpannableString(plain);
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (spanClickListener != null) spanClickListener.invoke();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(highlightedColor);
                ds.setUnderlineText(false);
            }
        }, start, end - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
