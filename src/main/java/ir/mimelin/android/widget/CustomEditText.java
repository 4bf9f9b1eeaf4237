package ir.mimelin.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import account.ContactInfo;
import analytics.DigitConverter;
import analytics.FontUtils;
import analytics.PriceFormatter;
import ir.mimelin.android.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's labelled text field: a title above an input row (optional left and right icons
 * around the text) and a line under it for an error or extra information. The input is an
 * auto-complete field, so a suggestion list can drop down under it.
 *
 * <p>It is written in Java so that Kotlin code can use both its accessors ({@code getText()},
 * {@code setTitle(..)}) and the matching properties ({@code text}, {@code title}).
 *
 * <p>Listeners: {@link #setMTextChangeListener} hears text changes (and the IME "done"
 * action); {@link #setMListener} hears the icons and focus; both take any of the listener
 * interfaces below, whose methods all default to doing nothing.
 */
public class CustomEditText extends LinearLayout {

    /** Text and field events; implement only what the screen needs. */
    public interface TextChangeListener {
        default void onTextChanged(String text) {}
        default void afterTextChanged() {}
        default void onPhoneNumberChanged(String newText) {}
        default void onRemovePhoneNumber() {}
        default void onClearClick(View view) {}
        default void onClearClicked(View view) {}
        default void onContactIconClick(View view) {}
        default void onIconClick(View v) {}
        default void onGuideClicked(View view) {}
        default void onContactSelected(ContactInfo userPhoneNumber) {}
        default void onPhoneSelected(ContactInfo userPhoneNumber) {}
        default void onEditFocusLost(View v) {}
        default void onFocusField(View view) {}
        default void onToggleFocus(View view) {}
        /** Called with the text on every change (forms enable their submit button here). */
        default void updateSubmitButtonState(String text) {}
        /** The text was emptied. */
        default void onTextCleared() {}
    }

    /** Adds the end of editing (IME action) and the field becoming empty. */
    public interface TextChangeListener2 extends TextChangeListener {
        default void onEditingDone() {}
    }

    /** The left icon was tapped. */
    public interface ActionListener extends TextChangeListener {
        default void onLeftIconClick(View view) {}
    }

    /** The "add number" (right icon) was tapped. */
    public interface AddNumberListener {
        void onAddNumber();
    }

    private final TextView titleView;
    private final LinearLayout inputRow;
    private final ImageView leftIcon;
    private final ImageView rightIcon;
    private final AppCompatAutoCompleteTextView editText;
    private final TextView bottomView;

    private TextChangeListener mListener;
    private TextChangeListener mTextChangeListener;
    private AddNumberListener addNumberListener;
    private Function1<? super Integer, Unit> editorActionListener;
    private int maxLength = 0;
    private boolean priceFormat = false;
    private boolean formatting = false;
    private CharSequence error;
    private boolean autoSetUnderText = true;
    private boolean singleLine = true;
    @Nullable private TextWatcher replacedWatcher;
    private ColorStateList infoColors;

    public CustomEditText(Context context) {
        this(context, null);
    }

    public CustomEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Typeface regular = FontUtils.regular(context);
        int pad = dp(8);

        titleView = new TextView(context);
        titleView.setTypeface(FontUtils.medium(context));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        titleView.setVisibility(GONE);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        inputRow = new LinearLayout(context);
        inputRow.setOrientation(HORIZONTAL);
        inputRow.setGravity(Gravity.CENTER_VERTICAL);
        inputRow.setBackgroundResource(R.drawable.bg_outline_gray_rounded);
        inputRow.setPadding(pad, 0, pad, 0);

        rightIcon = new ImageView(context);
        rightIcon.setVisibility(GONE);
        rightIcon.setOnClickListener(v -> {
            if (addNumberListener != null) addNumberListener.onAddNumber();
            if (mListener != null) {
                mListener.onGuideClicked(v);
                mListener.onClearClick(v);
                mListener.onClearClicked(v);
            }
        });

        editText = new AppCompatAutoCompleteTextView(context);
        editText.setTypeface(regular);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setThreshold(1);
        editText.setPadding(pad, pad, pad, pad);
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) { onInputChanged(s); }
        });
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (editorActionListener != null) editorActionListener.invoke(actionId);
            if (mTextChangeListener instanceof TextChangeListener2) ((TextChangeListener2) mTextChangeListener).onEditingDone();
            return editorActionListener != null;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mListener == null) return;
            if (hasFocus) mListener.onFocusField(this); else mListener.onEditFocusLost(this);
        });

        leftIcon = new ImageView(context);
        leftIcon.setVisibility(GONE);
        leftIcon.setOnClickListener(v -> {
            if (mListener == null) return;
            if (mListener instanceof ActionListener) ((ActionListener) mListener).onLeftIconClick(v);
            mListener.onContactIconClick(v);
            mListener.onIconClick(v);
        });

        int icon = dp(24);
        inputRow.addView(rightIcon, new LayoutParams(icon, icon));
        inputRow.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        inputRow.addView(leftIcon, new LayoutParams(icon, icon));
        LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.topMargin = dp(4);
        addView(inputRow, rowParams);

        bottomView = new TextView(context);
        bottomView.setTypeface(regular);
        bottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        bottomView.setVisibility(GONE);
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void onInputChanged(Editable s) {
        if (priceFormat && !formatting) {
            formatting = true;
            String digits = DigitConverter.normalize(s).replaceAll("[^0-9]", "");
            String formatted = digits.isEmpty() ? "" : PriceFormatter.format(digits);
            if (!formatted.equals(s.toString())) {
                editText.setText(formatted);
                editText.setSelection(formatted.length());
            }
            formatting = false;
            if (!formatted.equals(s.toString())) return;
        }
        if (autoSetUnderText) setError((CharSequence) null);
        String text = getText();
        TextChangeListener l = mTextChangeListener;
        if (l == null) return;
        l.onTextChanged(text);
        l.afterTextChanged();
        l.updateSubmitButtonState(text);
        if (text.isEmpty()) {
            l.onRemovePhoneNumber();
            l.onTextCleared();
        } else {
            l.onPhoneNumberChanged(text);
        }
    }

    // --- text ---

    /** The typed text; with the price format on, its digits only (no separators). */
    public String getText() {
        String text = editText.getText() == null ? "" : editText.getText().toString();
        return priceFormat ? text.replace(",", "") : text;
    }

    public void setText(String text) {
        setText((CharSequence) text);
    }

    public void setText(CharSequence text) {
        editText.setText(text);
        if (text != null) editText.setSelection(editText.getText().length());
    }

    public void setText(int resId) {
        setText(getContext().getString(resId));
    }

    public boolean isTextEmpty() {
        return getText().trim().isEmpty();
    }

    public void clear() {
        setText("");
    }

    public void clearText() {
        setText("");
    }

    /** Empties the field and removes its error. */
    public void reset() {
        setText("");
        setError((CharSequence) null);
    }

    /** The input itself, for callers that work on the text view. */
    public AppCompatAutoCompleteTextView getEditText() {
        return editText;
    }

    /** Shows the number of {@code contact}. */
    public void setPhoneText(@Nullable account.ContactInfo contact) {
        setText(contact == null ? "" : contact.getNumber());
    }

    /** Lets the user type in the field again. */
    public void enableEditing() {
        getEditText().setEnabled(true);
        getEditText().setFocusableInTouchMode(true);
    }

    /** Locks the field: its text shows but cannot be changed. */
    public void disableEditing() {
        getEditText().setEnabled(false);
        getEditText().setFocusable(false);
    }

    /** Same as {@link #addTextWatcher(TextWatcher)}. */
    public void addWatcher(TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    /** Shows {@code text} as the hint line under the field. */
    public void setBottomTextViewText(@Nullable CharSequence text) {
        setBottomInfo(text, null);
    }

    /** Updates the field's look for the text set from code, as typing would. */
    public void refreshState() {
        onInputChanged(getEditText().getText());
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /** Same as [addTextWatcher]. */
    public void setTextWatcher(TextWatcher watcher) {
        addTextWatcher(watcher);
    }

    /**
     * Adds [watcher]; with [replace] the watcher set by the previous such call is removed first, so
     * a field rebound in a list keeps one. A null [watcher] only removes that one.
     */
    public void setTextWatcher(TextWatcher watcher, boolean replace) {
        if (replace && replacedWatcher != null) editText.removeTextChangedListener(replacedWatcher);
        replacedWatcher = watcher;
        if (watcher != null) addTextWatcher(watcher);
    }

    /** Whether typing clears the error under the field (the default). */
    public void setAutoSetUnderText(boolean auto) {
        autoSetUnderText = auto;
    }

    /** Hides the error under the field. */
    public void clearError() {
        setError((CharSequence) null);
    }

    /** Focuses the input and opens the soft keyboard for it. */
    public void requestFocusAndShowKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Makes the field a picker: shown, not typed into (see [setup]). */
    public void showPicker() {
        setup();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (editText != null) editText.setEnabled(enabled);
    }

    // --- title, hint, info ---

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setTitle(String title) {
        setTitle((CharSequence) title);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public float getTitleTextSize() {
        return titleView.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
    }

    /** Title size in sp. */
    public void setTitleTextSize(float size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public CharSequence getHint() {
        return editText.getHint();
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    /** Hint colour resources: [colorRes] normally, [focusedColorRes] while the field has focus. */
    public void setHintTextColor(int colorRes, int focusedColorRes) {
        int[][] states = {new int[]{android.R.attr.state_focused}, new int[]{}};
        int[] colors = {ContextCompat.getColor(getContext(), focusedColorRes), ContextCompat.getColor(getContext(), colorRes)};
        editText.setHintTextColor(new ColorStateList(states, colors));
    }

    public CharSequence getError() {
        return error;
    }

    /** Shows [error] in red under the field; null hides it. */
    public void setError(CharSequence error) {
        this.error = error;
        if (error == null) {
            if (bottomView.getTag() == null) bottomView.setVisibility(GONE);
            else {
                bottomView.setText((CharSequence) bottomView.getTag());
                bottomView.setTextColor(infoColors);
            }
            return;
        }
        bottomView.setText(error);
        bottomView.setTextColor(ContextCompat.getColor(getContext(), R.color.app_color_red));
        bottomView.setVisibility(VISIBLE);
    }

    public void setError(int resId) {
        setError(getContext().getString(resId));
    }

    /** Extra information under the field in a colour resource (and font resource); null hides it. */
    public void setBottomInfo(@Nullable CharSequence info, @Nullable Integer colorRes, @Nullable Integer fontRes) {
        bottomView.setTag(info);
        if (info == null) {
            bottomView.setVisibility(GONE);
            return;
        }
        bottomView.setText(info);
        if (colorRes != null && colorRes != 0) bottomView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        infoColors = bottomView.getTextColors();
        if (fontRes != null && fontRes != 0) bottomView.setTypeface(FontUtils.getFont(getContext(), fontRes));
        bottomView.setVisibility(VISIBLE);
    }

    public void setBottomInfo(@Nullable CharSequence info, @Nullable Integer colorRes) {
        setBottomInfo(info, colorRes, null);
    }

    // --- input ---

    public int getInputType() {
        return editText.getInputType();
    }

    public void setInputType(int type) {
        editText.setInputType(type);
        editText.setTypeface(FontUtils.regular(getContext()));
    }

    public int getMaxLength() {
        return maxLength;
    }

    /** At most [length] characters; 0 or less removes the limit. */
    public void setMaxLength(int length) {
        maxLength = length;
        editText.setFilters(length > 0 ? new InputFilter[]{new InputFilter.LengthFilter(length)} : new InputFilter[0]);
    }

    public void setImeOption(int option) {
        editText.setImeOptions(option);
    }

    /** Runs [listener] with the action id when the keyboard's action key is pressed. */
    public void setEditorActionListener(Function1<? super Integer, Unit> listener) {
        editorActionListener = listener;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        editText.setSingleLine(singleLine);
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public void setInputLines(int lines) {
        singleLine = false;
        editText.setSingleLine(false);
        editText.setLines(lines);
    }

    public void setInputHeight(int height) {
        editText.getLayoutParams().height = height;
        editText.requestLayout();
    }

    public int getEditTextHeight() {
        return editText.getLayoutParams().height;
    }

    public void setEditTextHeight(int height) {
        setInputHeight(height);
    }

    /** Input padding in pixels: [vertical] above and below, [horizontal] at the sides. */
    public void setPadding(int vertical, int horizontal) {
        editText.setPadding(horizontal, vertical, horizontal, vertical);
    }

    public void setMinHeight(int minHeight) {
        editText.setMinHeight(minHeight);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        if (editText != null) editText.setGravity(gravity);
    }

    @Override
    public int getGravity() {
        return editText == null ? super.getGravity() : editText.getGravity();
    }

    public void setGravityCenter() {
        setGravity(Gravity.CENTER);
    }

    /** Formats the number as it is typed, with thousands separators; [getText] gives the digits. */
    public void setPriceInputFormat() {
        priceFormat = true;
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    /** The field shows its text but cannot be edited; taps still reach the click listener. */
    public void makeReadOnly() {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
        editText.setOnClickListener(v -> performClick());
    }

    /** Sets the field up as a tappable picker (not typed into). */
    public void setup() {
        makeReadOnly();
    }

    // --- icons ---

    /** Icon at the end of the field; null hides it. */
    public void setLeftIcon(@Nullable Integer iconRes) {
        if (iconRes == null || iconRes == 0) {
            leftIcon.setVisibility(GONE);
            return;
        }
        leftIcon.setImageResource(iconRes);
        leftIcon.setVisibility(VISIBLE);
    }

    /** Tint of the end icon: a colour resource or a colour value. */
    public void setLeftIconColorTint(int color) {
        int value = color;
        if ((color >>> 24) == 0x7f) {
            try {
                value = ContextCompat.getColor(getContext(), color);
            } catch (Exception ignored) {
            }
        }
        leftIcon.setColorFilter(value);
    }

    /** Icon at the start of the field; 0 hides it. */
    public void setRightIcon(int iconRes) {
        if (iconRes == 0) {
            rightIcon.setVisibility(GONE);
            return;
        }
        rightIcon.setImageResource(iconRes);
        rightIcon.setVisibility(VISIBLE);
    }

    // --- listeners ---

    public TextChangeListener getMListener() {
        return mListener;
    }

    public void setMListener(TextChangeListener listener) {
        mListener = listener;
    }

    public TextChangeListener getMTextChangeListener() {
        return mTextChangeListener;
    }

    public void setMTextChangeListener(TextChangeListener listener) {
        mTextChangeListener = listener;
    }

    public void setMAddNumberListener(AddNumberListener listener) {
        addNumberListener = listener;
    }

    /** Hears the input gaining or losing focus; the lambda gets the input. */
    public void setOnFocusChangeListener(Function1<? super View, Unit> listener) {
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            listener.invoke(v);
            if (mListener != null) {
                if (hasFocus) mListener.onFocusField(this); else mListener.onEditFocusLost(this);
            }
        });
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        if (editText == null) {
            super.setOnFocusChangeListener(listener);
            return;
        }
        editText.setOnFocusChangeListener(listener);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        super.setOnClickListener(listener);
        if (editText != null && !editText.isFocusable()) editText.setOnClickListener(listener);
    }

    // --- focus and keyboard ---

    public void requestInputFocus() {
        editText.requestFocus();
    }

    public void requestEditTextFocus() {
        requestInputFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void focusInput() {
        requestEditTextFocus();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        if (editText != null) editText.clearFocus();
    }

    // --- suggestions ---

    /** Suggestions for the drop-down list; [extra] entries are added after them. */
    public void setSuggestionList(String[] suggestions, String[] extra) {
        List<String> items = new ArrayList<>(Arrays.asList(suggestions));
        items.addAll(Arrays.asList(extra));
        editText.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
    }

    /** Saved and recent bills as suggestions (each shown by its text form). */
    public void setSuggestionListBill(List<?> saved, List<?> recent) {
        List<String> items = new ArrayList<>();
        for (Object o : saved) items.add(String.valueOf(o));
        for (Object o : recent) items.add(String.valueOf(o));
        editText.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, items));
    }

    public void showSuggestions() {
        if (editText.getAdapter() != null && editText.getWindowToken() != null) editText.showDropDown();
    }

    public void showDropDown() {
        showSuggestions();
    }

    public void dismissDropDown() {
        editText.dismissDropDown();
    }

    public void hideDropDown() {
        editText.dismissDropDown();
    }
}
