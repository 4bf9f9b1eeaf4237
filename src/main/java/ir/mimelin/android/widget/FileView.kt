/*
 * Builds a vertical file-upload field in code: a title, an icon with a progress bar stretched over
 * it and a status line, a row holding an action hint and a clear button, and a hidden red alert
 * line. The icon image shows the current state (idle, pending or success), and setData,
 * setProgress and reset switch the other views to match. setData reads a Product.ProductField to
 * pick the starting state. setProgress moves a pending upload forward and switches to success at
 * exactly 100. The clear button or reset returns everything to idle.
 */
package ir.mimelin.android.widget

import analytics.FontUtils
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import colors.ColorResolver
import constraints.LayoutParamsFactory
import ids.ViewIds
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import views.ViewFactory

/**
 * ctx is the same Context passed to LinearLayout, so ctx and the inherited context are used
 * interchangeably below.
 */
class FileView(val ctx: Context) : LinearLayout(ctx) {
    /**
     * This is the clear action until setData replaces the listener, and it only resets the
     * visuals, leaving any model untouched.
     */
    private fun onClearClick(view: View) {
        reset()
    }

    /**
     * It is public so callers can retitle it, and setData only overwrites its text when the field
     * has a non-null title.
     */
    val tvTitle = (ViewFactory.get(context)
        .createView(TextView::class.java, ViewFactory.wrapContext(context, 0)) as TextView).apply {
        id = View.NO_ID
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(ColorResolver.color(context, R.color.darkGrayText_4_font))
        typeface = FontUtils.getTypeface(ctx)
    }

    /**
     * Taps here reach the listener given to setClickListener, and its image is the state that
     * setData and setProgress swap.
     */
    private val icon = (ViewFactory.get(context)
        .createView(ImageView::class.java, ViewFactory.wrapContext(context, 0)) as ImageView).apply {
        id = View.NO_ID
        setImageResource(R.drawable.ic_image_vector)
        scaleType = ImageView.ScaleType.FIT_XY
    }

    /**
     * It stays hidden until success, which comes from setProgress(100) or from setData with
     * ic_success.
     */
    private val actionText = (ViewFactory.get(context)
        .createView(TextView::class.java, ViewFactory.wrapContext(context, 0)) as TextView).apply {
        id = View.NO_ID
        text = ctx.getString(R.string.tap_to_upload_image)
        typeface = FontUtils.getTypeface(ctx)
        setTextColor(ColorResolver.color(context, R.color.textGrayType_5_font))
        textSize = 10f
        setGone()
    }

    /**
     * It shows the state in words: no file selected when idle, pending while uploading, and empty
     * after success.
     */
    private val statusText = (ViewFactory.get(context)
        .createView(TextView::class.java, ViewFactory.wrapContext(context, 0)) as TextView).apply {
        id = View.NO_ID
        text = context.getString(R.string.no_file_selected)
        typeface = FontUtils.getTypeface(ctx)
        setTextColor(ColorResolver.color(context, R.color.textGrayType_5_font))
        textSize = 12f
    }

    /**
     * It is shown only in the pending and success states, and tapping it returns the view to idle.
     */
    private val clearButton = (ViewFactory.get(context)
        .createView(ImageView::class.java, ViewFactory.wrapContext(context, 0)) as ImageView).apply {
        id = View.NO_ID
        setGone()
        setImageResource(R.drawable.ic_close)
        imageTintList = ContextCompat.getColorStateList(ctx, R.color.BGDarkType_2)
        setOnClickListener { view ->
            onClearClick(view as View)
        }
    }

    /**
     * The red alert line stays hidden until showNoFileAlert(true), and setData may replace its
     * text with the field's alertText but never shows it.
     */
    private var nameText = (ViewFactory.get(context)
        .createView(TextView::class.java, ViewFactory.wrapContext(context, 2132017457)) as TextView).apply {
        id = View.NO_ID
        text = ctx.getString(R.string.instruction_text_uploaded_files_alert)
        setTextColor(ColorResolver.color(context, R.color.textRedType_1_font))
        setGone()
    }

    /**
     * The horizontal bar runs from 0 to 100 over the icon, and only setProgress and reset move it.
     */
    private val progressBar =
        ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal).apply {
            progress = 0
            this.max = 100
            progressDrawable = ContextCompat.getDrawable(ctx, R.drawable.custom_progress_bar_file)
        }

    /**
     * Children are added in the top-to-bottom order they appear on screen.
     */
    init {
        orientation = LinearLayout.VERTICAL
        addView(tvTitle, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        val imageContainer = ConstraintLayout(ViewFactory.wrapContext(context, 0)).apply {
            id = View.NO_ID

            // Centred horizontally in the parent; the current margins are re-applied after each constraint
            addView(icon, LayoutParamsFactory.create(this, 0, WRAP_CONTENT).apply {
                // A width of 0 with both horizontal edges tied to the parent makes the icon span
                // the container's width, while its height follows the image.
                val iconMarginStart = marginStart
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = iconMarginStart
                val iconMarginEnd = marginEnd
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                marginEnd = iconMarginEnd
                validate()
            })

            // Stretched over the icon on all four sides
            addView(progressBar, LayoutParamsFactory.create(this, 0, 0).apply {
                // A 0x0 size with all four edges tied to the icon makes the bar cover exactly the
                // icon's bounds, so progress is drawn over the image, and the gone margins are
                // carried over the same way as the normal ones.
                val progressMarginStart = marginStart
                val progressGoneStartMargin = goneStartMargin
                startToStart = ViewIds.idOf(icon)
                marginStart = progressMarginStart
                goneStartMargin = progressGoneStartMargin
                val progressMarginEnd = marginEnd
                val progressGoneEndMargin = goneEndMargin
                endToEnd = ViewIds.idOf(icon)
                marginEnd = progressMarginEnd
                goneEndMargin = progressGoneEndMargin
                val progressTopMargin = topMargin
                val progressGoneTopMargin = goneTopMargin
                topToTop = ViewIds.idOf(icon)
                topMargin = progressTopMargin
                goneTopMargin = progressGoneTopMargin
                val progressBottomMargin = bottomMargin
                val progressGoneBottomMargin = goneBottomMargin
                bottomToBottom = ViewIds.idOf(icon)
                bottomMargin = progressBottomMargin
                goneBottomMargin = progressGoneBottomMargin
                validate()
            })

            addView(statusText, LayoutParamsFactory.create(this, WRAP_CONTENT, WRAP_CONTENT).apply {
                val statusMarginStart = marginStart
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                marginStart = statusMarginStart
                val statusMarginEnd = marginEnd
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                marginEnd = statusMarginEnd
                // 8dp is converted to pixels and truncated, so at density 2.625 this gives 21 px,
                // keeping the status line just above the container's bottom.
                val statusBottomMargin = (8 * context.resources.displayMetrics.density).toInt()
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = statusBottomMargin
                validate()
            })
        }
        addView(imageContainer, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            // This leaves a 16dp gap above the image area, which is 24 px at density 1.5.
            topMargin = (16 * context.resources.displayMetrics.density).toInt()
        })

        // The FrameLayout puts the hint at the start and the clear button at the end of one row,
        // both vertically centred.
        val actionContainer = FrameLayout(ViewFactory.wrapContext(context, 0)).apply {
            id = View.NO_ID
            addView(actionText, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
            })
            addView(clearButton, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                gravity = Gravity.END or Gravity.CENTER_VERTICAL
            })
        }
        addView(actionContainer, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        addView(nameText, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            // At density 2.625 the 4dp gap is 10.5, which toInt truncates to 10 px.
            topMargin = (4 * context.resources.displayMetrics.density).toInt()
        })
    }

    /**
     * This only changes visibility, and the text comes from construction or from setData.
     */
    fun showNoFileAlert(noFile: Boolean) {
        nameText.setVisibleIf(noFile)
    }

    /**
     * Each call replaces the previous icon listener, and the tapped view is not passed to the
     * listener.
     */
    fun setClickListener(listener: () -> Unit) {
        icon.setOnClickListener { view -> notifyClick(listener, view as View) }
    }

    private fun notifyClick(listener: () -> Unit, view: View) {
        listener()
    }

    /**
     * It resets the visuals and sets the bound field's selectedFile to null, leaving its files
     * list as it is.
     */
    private fun onRequiredFieldClick(requiredField: Product.ProductField, view: View) {
        reset()
        requiredField.selectedFile = null
    }

    /**
     * The steps run in order and later ones win: the iconRes branch sets a state, then a non-empty
     * files list forces the pending state whatever iconRes chose. For example, iconRes ic_success
     * with one file ends pending with the hint hidden. A null iconRes leaves the icon and buttons
     * as they were, with only the status text reset.
     */
    fun setData(requiredField: Product.ProductField) {
        requiredField.title?.let { title ->
            tvTitle.text = title
        }
        statusText.text = resources.getString(R.string.no_file_selected)

        requiredField.iconRes?.let { int ->
            icon.setImageResource(int)
            when (int) {
                // For success it shows the hint and blanks the status, while the clear button
                // keeps whatever visibility it already had.
                R.drawable.ic_success -> {
                    actionText.setVisible()
                    statusText.text = ""
                }
                R.drawable.loading_dynamic -> {
                    statusText.text = resources.getString(R.string.pending)
                    actionText.setGone()
                    clearButton.setVisible()
                    setProgress(0)
                }
                else -> {
                    statusText.text = resources.getString(R.string.no_file_selected)
                    setProgress(0)
                    clearButton.setGone()
                    actionText.setGone()
                }
            }
        }

        if (requiredField.files.isNotEmpty()) {
            icon.setImageResource(R.drawable.loading_dynamic)
            statusText.text = resources.getString(R.string.pending)
            actionText.setGone()
            clearButton.setVisible()
            setProgress(0)
        }

        requiredField.alertText?.let { uri ->
            nameText.text = uri
        }

        // The listener is rebound on every call and captures this field, so the clear button acts
        // on the most recently bound one.
        clearButton.setOnClickListener { view ->
            onRequiredFieldClick(requiredField, view as View)
        }
    }

    /**
     * Only exactly 100 switches to success, which hides the alert, shows the hint and clear
     * button, blanks the status and sets the success icon. A value such as 99 or 150 only moves
     * the bar, which ProgressBar clamps to its 0..max range.
     */
    fun setProgress(progress: Int) {
        progressBar.progress = progress
        when (progress) {
            100 -> {
                showNoFileAlert(false)
                actionText.setVisible()
                clearButton.setVisible()
                statusText.text = ""
                icon.setImageResource(R.drawable.ic_success)
            }
        }
    }

    /**
     * It returns to idle without touching the title, the alert line or any bound field.
     */
    fun reset() {
        clearButton.setGone()
        actionText.setGone()
        progressBar.progress = 0
        icon.setImageResource(R.drawable.ic_image_vector)
        statusText.text = resources.getString(R.string.no_file_selected)
    }
}
