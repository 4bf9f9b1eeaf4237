/*
 * Builds a scrollable form that lists product fields in a RecyclerView, with a submit button and a
 * red message line below it. setSpecialFields is the main entry: it drops City and Province
 * fields, moves File fields after the rest, installs the submit and cancel click handlers, and
 * hands the list to the adapter. The setter methods only store callbacks, which those click
 * handlers and the adapter's listeners invoke later; a callback not yet set is skipped. The
 * adapter's fill-blanks listener enables submit when every non-File field has a result. setLoading
 * places a looping animation as the submit icon, and while that icon is present a submit click
 * only shows a toast.
 */
package app.shop.specialfields

import analytics.PriceFormatter
import analytics.disable
import analytics.enable
import analytics.setGone
import analytics.setVisible
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import app.shop.adapter.FormFieldType
import app.shop.adapter.RequireFieldAdapter
import buttonstyles.styledContext
import colorutils.color
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.k_2
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product.ProductField
import splitties.views.dsl.material.R.attr
import splitties.views.dsl.recyclerview.R.layout
import styles.MaterialStyles
import toasts.ToastHelper
import viewdsl.viewFactory
import viewdsl.withTheme
import viewkit.buttonRipple
import viewkit.dp

class SpecialFieldsView(override val ctx: Context) : SpecialFieldsContract {

    /**
     * Called with a field's title when a File-type row is checked in the adapter; the same title
     * is the key that markFileUploaded matches.
     */
    var titleClickListener: ((String) -> Unit)? = null
        private set
    var submitCallback: (() -> Unit)? = null
        private set
    var cancelCallback: (() -> Unit)? = null
        private set
    /**
     * Filled by setSpecialFields with the same field objects it passes to the adapter; the
     * fill-blanks listener reads it to decide whether submit is enabled.
     */
    var items: ArrayList<ProductField> = arrayListOf()
        private set

    private val recyclerView: RecyclerView =
        ((ctx.withTheme(0).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
            layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false)
        }

    /**
     * Starts with an empty list and is filled by updateItems at the end of setSpecialFields. When
     * the editor action code is 5, the error mark is cleared on the current row and shown on the
     * row after it.
     */
    private val adapter = RequireFieldAdapter(arrayListOf(), editorActionListener = { code, position ->
        when (code) {
            5 -> {
                (recyclerView.adapter as? RequireFieldAdapter)?.clearItemError(position)
                (recyclerView.adapter as? RequireFieldAdapter)?.showItemError(position + 1)
            }
        }
    }, onItemCheckListener = { field ->
        if (field.type?.let { FormFieldType.fromValue(it) } == FormFieldType.File) {
            field.title?.let { titleClickListener?.invoke(it) }
        }
    },
        fillBlanksListener = {
            if (items.filter { field -> field.result.isNullOrEmpty() && field.type != FormFieldType.File.value }
                    .isEmpty()) {
                submitButton.enable()
            } else {
                submitButton.disable()
            }
        })

    /**
     * Stays hidden until showMessage receives non-empty text.
     */
    private val messageView: TextView =
        (ctx.viewFactory.create(TextView::class.java, ctx.withTheme(0)) as TextView).apply {
            id = View.NO_ID
            k_2.a(this)
            textSize = 12f
            setTextColor(context.color(R.color.red_300))
            setGone()
        }

    /**
     * Starts disabled and has no click listener until setSpecialFields installs one.
     */
    private val submitButton = MaterialButton(
        MaterialStyles(ctx).button.styledContext.withTheme(0),
        null,
        attr.Widget_MaterialComponents_Button_UnelevatedButton
    ).apply {
        id = View.NO_ID
        id = View.NO_ID
        includeFontPadding = false
        setTextColor(context.color(R.color.white_snow))
        typeface = ResourcesCompat.getFont(context, R.font.majalla)
        textSize = 14f
        setText(R.string.submit)
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(R.color.accent)
        setCornerRadius(dp(8))
        height = context.resources.getDimension(R.dimen.height_button).toInt()
        backgroundTintList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled)
            ), intArrayOf(
                ContextCompat.getColor(context, R.color.blue_300),
                ContextCompat.getColor(context, R.color.gray_50)
            )
        )
        backgroundTintList = ContextCompat.getColorStateList(ctx, R.color.colorPrimary)
        iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        // Converts dp to pixels by multiplying by the screen density: at density 2, 16 dp gives 32
        // px.
        iconPadding = (16 * context.resources.displayMetrics.density).toInt()
        iconSize = (32 * context.resources.displayMetrics.density).toInt()
        disable()
    }

    /**
     * Not added to root here; its click listener, set in setSpecialFields, invokes cancelCallback.
     */
    val nextButton: MaterialButton = buttonRipple(R.string.cancel, cornerRadius = dp(8))

    /**
     * The list, submit button and message line are stacked vertically in right-to-left direction.
     * The ScrollView that wraps them is what root exposes.
     */
    override val root: ScrollView = LinearLayout(ctx.withTheme(0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        // The adapter is attached here, before any call to updateItems.
        recyclerView.adapter = adapter
        addView(recyclerView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        addView(submitButton, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            leftMargin = (16 * context.resources.displayMetrics.density).toInt()
            rightMargin = leftMargin
            topMargin = (28 * context.resources.displayMetrics.density).toInt()
            bottomMargin = (16 * context.resources.displayMetrics.density).toInt()
        })
        addView(messageView, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            leftMargin = (16 * context.resources.displayMetrics.density).toInt()
            rightMargin = leftMargin
            bottomMargin = (16 * context.resources.displayMetrics.density).toInt()
        })
    }.let { content ->
        ScrollView(content.context.withTheme(0)).apply {
            id = View.NO_ID
            addView(content, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                gravity = -1
            })
        }
    }

    /**
     * Forwards the value to the adapter's progressFlow and suspends for as long as that emit does.
     */
    override suspend fun emitProgress(progress: Int) {
        adapter.progressFlow.emit(progress)
    }

    override fun setSubmitCallback(cb: () -> Unit) {
        submitCallback = cb
    }

    /**
     * Finds the first File field whose title equals fileKey, clears its error, stores the drawable
     * and redraws only that row. If no field matches, nothing changes.
     */
    override fun markFileUploaded(fileRes: Int, fileKey: String) {
        adapter.items.firstOrNull() { it.type == FormFieldType.File.value && it.title == fileKey }
            ?.let {
                it.error = false
                adapter.items.indexOf(it).let { it1 ->
                    it.fileRes = fileRes
                    adapter.notifyItemChanged(it1)
                }
            }
    }

    /**
     * The animation loads asynchronously, so the icon appears only when the composition listener
     * fires. A repeat count of -1 makes it loop without end.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            LottieCompositionFactory.fromRawRes(ctx, R.raw.loader)
                .addListener { composition ->
                    val drawable = LottieDrawable()
                    drawable.bounds
                    drawable.setComposition(composition)
                    drawable.repeatCount = -1
                    drawable.start()
                    submitButton.icon = drawable
                }
        } else {
            // Removing the icon lets the submit click handler reach validation again.
            submitButton.icon = null
        }
    }

    override fun setCancelCallback(cb: () -> Unit) {
        cancelCallback = cb
    }

    override fun showMessage(message: String) {
        // Animates the message line appearing or disappearing; an empty message hides it.
        TransitionManager.beginDelayedTransition(root)
        if (message.isNotEmpty()) {
            messageView.text = message
            messageView.setVisible()
        } else {
            messageView.setGone()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    override fun setTitleClickListener(cb: (String) -> Unit) {
        titleClickListener = cb
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setSpecialFields(specialFields: ArrayList<ProductField>?) {
        // Removes City and Province fields from the caller's list in place.
        specialFields?.removeAll { field ->
            field.type == FormFieldType.City.value || field.type == FormFieldType.Province.value
        }
        // Fills items in the incoming order, before the sort below.
        items.clear()
        specialFields?.let { items.addAll(it) }
        // Gives File fields order 1 and all others 0. The stable sort then moves File fields last
        // and keeps the others in their relative order: [File A, Text B, File C, Email D] becomes
        // [B, D, A, C].
        specialFields?.forEachIndexed { index, field -> if (field.type == FormFieldType.File.value) field.order = 1 else field.order = 0 }
        specialFields?.let {
            if (it.size > 1) {
                it.sortWith(compareBy { field -> field.order })
            }
        }

        // The handler captures this call's list, and a later call replaces it. If the list is
        // null, a click reaches none of the validation branches and does nothing.
        submitButton.setOnClickListener {
            // A non-null icon means loading is in progress.
            if (submitButton.icon != null) {
                ToastHelper.makeText(ctx, R.string.wait_to_complete, Toast.LENGTH_SHORT).show()
            } else if (specialFields != null && specialFields.filter { field -> field.type == FormFieldType.File.value }.size == specialFields.size) {
                submitCallback?.invoke()
            } else {
                // Flags non-File fields with an empty result list and clears old messages so each
                // click starts fresh.
                specialFields?.onEach { item ->
                    item.error =
                        item.result.isEmpty() && item.type != FormFieldType.File.value
                    item.errorMessage = null
                }
                // Counts blanks more strictly than the flags above: a result of ["  "] is not
                // flagged, yet it is counted here because its first value trims to empty.
                val itemsWithError = specialFields?.filter { item ->
                    (item.result.isEmpty() || item.result.first().trim()
                        .isEmpty()) && item.type != FormFieldType.File.value
                }
                // Format checks run only when no field is blank.
                if (itemsWithError.isNullOrEmpty()) {
                    val resultWithErrors =
                        specialFields?.filter {
                            it.result.isNotEmpty() && it.type != FormFieldType.File.value
                        }
                    if (!resultWithErrors.isNullOrEmpty()) {
                        // The fold visits every field without stopping early, so each invalid
                        // Email, Mobile or Phone field gets flagged. For an invalid Email and a
                        // valid Mobile, the result is true.
                        val hasError = resultWithErrors.fold(false) { acc, field ->
                            when (field.type?.let { FormFieldType.fromValue(it) }) {
                                FormFieldType.Email -> {
                                    // Only the first result value is validated.
                                    val result = PriceFormatter.instance.validateEmail(field.result[0])
                                    if (result.not()) {
                                        field.error = true
                                        field.errorMessage =
                                            ctx.getString(R.string.invalid_input, field.title)
                                        acc.or(true)
                                    } else {
                                        acc
                                    }
                                }
                                FormFieldType.Mobile -> {
                                    val result = PriceFormatter.instance.validateMobile(field.result[0])
                                    if (result.not()) {
                                        field.error = true
                                        field.errorMessage =
                                            ctx.getString(R.string.invalid_input, field.title)
                                        acc.or(true)
                                    } else {
                                        acc
                                    }
                                }
                                FormFieldType.Phone -> {
                                    val result = PriceFormatter.instance.validatePhone(field.result[0])
                                    if (result.not()) {
                                        field.error = true
                                        field.errorMessage =
                                            ctx.getString(R.string.invalid_input, field.title)
                                        acc.or(true)
                                    } else {
                                        acc
                                    }
                                }
                                else -> acc
                            }
                        }
                        // On any format error, rows are redrawn to show the flags; otherwise the
                        // message is cleared and submitCallback runs.
                        if (hasError) {
                            refreshList()
                        } else {
                            messageView.setGone()
                            messageView.text = ""
                            submitCallback?.invoke()
                        }
                    }
                } else {
                    // Blank fields were flagged above, so the rows are redrawn to show them.
                    adapter.notifyDataSetChanged()
                }
            }
        }

        nextButton.setOnClickListener {
            cancelCallback?.invoke()
        }

        // Passes the filtered, sorted list, or an empty list when null was given.
        adapter.updateItems(specialFields ?: emptyList())
    }

}
