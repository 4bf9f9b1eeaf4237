/*
 * Builds a two-field numeric plate entry in a rounded, bordered box with a blue icon strip on its
 * left, and reports each edit as a (left, right) text pair. Each field's focus listener updates
 * focusedField. onTextChanged reads it to move focus right once the left field holds three
 * characters, or to call hideKeyboardListener once the right field holds five. Both fields report
 * edits back here through setMTextChangeListener. setPlate detaches that link while it writes, so
 * its own text doesn't reach plateListener.
 */
package ui.motorfines

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import ir.mimelin.android.data.model.api.information.CarItem
import ir.mimelin.android.widget.CustomEditText

/**
 * hideKeyboardListener runs when the right field is done or full; showKeyboardListener is called
 * once, at construction, with the left field's EditText.
 */
internal class PlateForm(
        ctx: Context,
        private var hideKeyboardListener: (() -> Unit)?,
        private var showKeyboardListener: ((EditText) -> Unit?)?) : PlateFormView, CustomEditText.TextChangeListener2 {

    override val ctx = ctx

    /**
     * Gets (left text, right text) after each change reported by either field.
     */
    private var plateListener: ((left: String, right: String) -> Unit)? = null

    // ui
    private val leftInput: CustomEditText = CustomEditText(ctx).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        maxLength = 3
        titleTextSize = 18f
        requestInputFocus()
        setImeOption(EditorInfo.IME_ACTION_NEXT)
        // rightInput is assigned after leftInput; referencing it here works only because this
        // lambda runs on a later IME action.
        setEditorActionListener { rightInput.requestInputFocus() }
        // Keeps focusedField in step with the field being typed in.
        setOnFocusChangeListener {
            if (it.isFocused) focusedField = FocusedField.ET_LEFT_FOCUSED
        }
        // Both padding values are 4dp, e.g. 12 px at density 3.
        setInputPadding(this,
                (context.resources.displayMetrics.density * 4).toInt(),
                (context.resources.displayMetrics.density * 4).toInt())
    }
    private val rightInput: CustomEditText = CustomEditText(ctx).apply {
        inputType = InputType.TYPE_CLASS_NUMBER
        maxLength = 5
        titleTextSize = 18f
        setImeOption(EditorInfo.IME_ACTION_DONE)
        // Done only hides the keyboard; plateListener is not called here.
        setEditorActionListener { hideKeyboardListener?.invoke() }
        setOnFocusChangeListener {
            if (it.isFocused) focusedField = FocusedField.ET_RIGHT_FOCUSED
        }
        setInputPadding(this,
                (context.resources.displayMetrics.density * 4).toInt(),
                (4 * context.resources.displayMetrics.density).toInt())
    }
    private val borderDrawable: GradientDrawable = GradientDrawable().apply {
        setStroke(`in`.n_2.c(this@PlateForm, 2), Color.parseColor("#275DAD"))
        setColor(Color.parseColor("#ffffff"))
        shape = GradientDrawable.RECTANGLE
        // 10dp radius; the icon box rounds its top-left corner by the same 10dp so it sits inside
        // this corner.
        cornerRadius = ctx.resources.displayMetrics.density * 10f
    }

    enum class FocusedField {
        ET_LEFT_FOCUSED, ET_RIGHT_FOCUSED;
    }

    private var focusedField = FocusedField.ET_LEFT_FOCUSED

    init {
        this.leftInput.setMTextChangeListener(this)
        this.rightInput.setMTextChangeListener(this)

        // Any exception from the cast or the callback is caught, so construction still completes.
        try {
            showKeyboardListener?.let { listener ->
                listener.invoke(leftInput.editText as EditText)
            }
        } catch (e: Exception) {

        }
    }

    private fun setInputPadding(editText: CustomEditText, verticalPadding: Int, horizontalPadding: Int) {
        editText.setPadding(verticalPadding, horizontalPadding)
    }

    /**
     * Expects text like "123-45678": characters 0 to 2 go left and everything from index 4 goes
     * right, dropping index 3. Shorter data throws inside the try, so with fewer than three
     * characters both fields stay reset, and with exactly three only the left field is filled.
     */
    override fun setPlate(data: String) {
        leftInput.reset()
        rightInput.reset()
        // Detached so filling the fields fires neither auto-advance nor plateListener. They are
        // reattached once the fields are filled.
        leftInput.setMTextChangeListener(null)
        rightInput.setMTextChangeListener(null)
        try {
            leftInput.setText(data.substring(0, 3))
            rightInput.setText(data.substring(4))
        } catch (e: Exception) {

        }
        leftInput.setMTextChangeListener(this)
        rightInput.setMTextChangeListener(this)
    }

    override val root: View = FrameLayout(oq.b_2.b(ctx, 0)).apply {
        id = -1
        background = borderDrawable
        // Keeps the icon strip on the left in right-to-left locales.
        layoutDirection = View.LAYOUT_DIRECTION_LTR

        val contentRow = LinearLayout(oq.b_2.b(context, 0)).apply {
            id = -1

            // narrow column: coloured icon box on top, empty spacer below
            val iconColumn = LinearLayout(oq.b_2.b(context, 0)).apply {
                id = -1
                orientation = LinearLayout.VERTICAL

                val iconBox = FrameLayout(oq.b_2.b(context, 0)).apply {
                    id = -1
                    background = GradientDrawable().apply {
                        setColor(Color.parseColor("#275DAD"))
                        shape = GradientDrawable.RECTANGLE
                        // Radii come as x/y pairs starting at top-left, so only that corner is
                        // rounded.
                        setCornerRadii(floatArrayOf(
                                context.resources.displayMetrics.density * 10f,
                                context.resources.displayMetrics.density * 10f,
                                0f, 0f, 0f, 0f, 0f, 0f))
                    }

                    val iconView: ImageView = oq.b_2.a(context).a(ImageView::class.java, oq.b_2.b(context, 0))
                    iconView.id = -1
                    iconView.setImageResource(2131231272)
                    addView(iconView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        gravity = Gravity.CENTER
                        // A negative bottom margin under centre gravity shifts the icon below the
                        // box's centre.
                        bottomMargin = (-8 * context.resources.displayMetrics.density).toInt()
                    })
                }
                // Icon box and spacer each get height 0 and weight 1, so they split the row height
                // evenly. With the input margins and 48dp fields set here (8+48+8+48+8 = 120dp),
                // each gets 60dp.
                addView(iconBox, LinearLayout.LayoutParams((context.resources.displayMetrics.density * 34).toInt(), 0).apply {
                    weight = 1f
                })

                val spacer: View = oq.b_2.a(context).a(View::class.java, oq.b_2.b(context, 0))
                spacer.id = -1
                addView(spacer, LinearLayout.LayoutParams((34 * context.resources.displayMetrics.density).toInt(), 0).apply {
                    weight = 1f
                })
            }
            addView(iconColumn, LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT))

            val inputColumn = LinearLayout(oq.b_2.b(context, 0)).apply {
                id = -1
                orientation = LinearLayout.VERTICAL

                addView(leftInput, LinearLayout.LayoutParams(MATCH_PARENT, (context.resources.displayMetrics.density * 48).toInt()).apply {
                    gp.k_2.c(this, (32 * context.resources.displayMetrics.density).toInt())
                    topMargin = (context.resources.displayMetrics.density * 8).toInt()
                    gravity = Gravity.CENTER_HORIZONTAL
                })

                addView(rightInput, LinearLayout.LayoutParams(MATCH_PARENT, (48 * context.resources.displayMetrics.density).toInt()).apply {
                    gp.k_2.c(this, (18 * context.resources.displayMetrics.density).toInt())
                    topMargin = (context.resources.displayMetrics.density * 8).toInt()
                    bottomMargin = (8 * context.resources.displayMetrics.density).toInt()
                })
            }
            addView(inputColumn, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
        addView(contentRow, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            gravity = -1
        })
    }

    override fun onTextChanged(text: String?) {
        // For example, typing "123" into the focused left field moves focus to the right one.
        if (focusedField == FocusedField.ET_LEFT_FOCUSED && this.leftInput.text.length == 3)
            this.rightInput.requestInputFocus()
        else if (focusedField == FocusedField.ET_RIGHT_FOCUSED && this.rightInput.text.length == 5)
            hideKeyboardListener?.invoke()

        // Runs on every change, full or not, after the focus step.
        getPlateListener()?.invoke(leftInput.text, rightInput.text)
    }

    /**
     * Fills the fields only when car and motorPlateNumber are non-null; unlike setPlate, it
     * neither resets the fields nor detaches the text-change listeners.
     */
    override fun setVehicle(vehicle: CarItem) {
        with(vehicle) {
            car?.motorPlateNumber?.let {
                leftInput.setText(it.left.toString())
                rightInput.setText(it.right.toString())
            }
        }
    }

    override fun setPlateListener(listener: ((left: String, right: String) -> Unit)?) {
        plateListener = listener
    }

    private fun getPlateListener() = plateListener
}
