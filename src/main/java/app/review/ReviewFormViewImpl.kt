/*
 * Builds a review form in code and turns what the user enters into a SetCommentRequest. The form
 * has a title input, a comment input, three suggestion options and an editable star bar, all in a
 * scroll view that sits above a submit button inside a ConstraintLayout. selectedStatus tracks
 * which option is chosen, and the click listeners and bind keep exactly one option shown as
 * selected. Every text change in either input re-checks both fields to enable or disable the
 * button. On submit, the current values are copied into one shared request object and handed to
 * the callback.
 */
package app.review

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import analytics.disable
import analytics.enable
import analytics.FontUtils
import analytics.getString2
import analytics.setGone

import colors.ColorResolver

import com.google.android.material.button.MaterialButton

import dsl.ViewFactory

import ids.ViewIds

import ir.mimelin.android.R
import ir.mimelin.android.widget.CustomEditText

import layouts.LayoutParamsFactory

import app.review.SuggestionStatus.NeutralStatus
import app.review.SuggestionStatus.NotSuggestedStatus
import app.review.SuggestionStatus.SuggestedStatus

import rating.SetCommentRequest

import shop.dto.RateAndComment.Suggestion.Negative
import shop.dto.RateAndComment.Suggestion.Neutral
import shop.dto.RateAndComment.Suggestion.Positive

import splitties.views.dsl.material.R as MaterialR

import styles.ThemeBuilder

import themes.ContextWrapperFactory

/** Converts a dp value to pixels using the density of this view's context. */
private fun View.dip(value: Int): Int = (value * context.resources.displayMetrics.density).toInt()

/**
 * Also acts as the text-change listener for both inputs, so onTextChanged sees edits to either
 * field.
 */
class ReviewFormViewImpl(override val ctx: Context, private val commentListener: (SetCommentRequest) -> Unit) :
    ReviewFormView, CustomEditText.TextChangeListener2 {

    // Assigned near the end of init, only after the whole view tree is built.
    override val root: ConstraintLayout

    // Each option gets its SuggestionStatus once here; the init code then only toggles its
    // selected state.
    private val suggestedOption: StatusItemView = ctx.createOption().apply {
        setStatus(SuggestedStatus)
    }

    private val notSuggestedOption: StatusItemView = ctx.createOption().apply {
        setStatus(NotSuggestedStatus)
    }

    private val neutralOption: StatusItemView = ctx.createOption().apply {
        setStatus(NeutralStatus)
    }

    // A single request instance is refilled and passed to commentListener on every submit. A
    // caller that keeps the reference will see later submissions overwrite its fields.
    private val comment = SetCommentRequest()

    // Starts as Positive to match suggestedOption, which init marks selected. It is only changed
    // by the option click listeners and by bind.
    private var selectedStatus = Positive


    private var titleInput = CustomEditText(ctx).apply {
        setInputType(InputType.TYPE_CLASS_TEXT)
        setTitle(getString2(R.string.address_name))
    }

    // A multi-line input that is top-aligned and sized by the calls below, unlike the single-line
    // title input.
    private var commentInput = CustomEditText(ctx).apply {
        setInputType(InputType.TYPE_CLASS_TEXT)
        setInputHeight(dip(120))
        setInputLines(5)
        setGravity(Gravity.TOP)
        setMaxLength(800)
        setSingleLine(false)
        setPadding(dip(16), dip(8))
        setTitle(getString2(R.string.review_for_this_product))
    }

    // Plain section labels created through ViewFactory. After creation they are only added to the
    // layout and never read again.
    private val commentLabel =
        (ViewFactory.of(ctx).create(TextView::class.java, ViewFactory.wrapContext(ctx, 0)) as TextView).apply {
            id = View.NO_ID
            setText(R.string.last_month_report)
            typeface = FontUtils.getTypeface(ctx)
            setTextColor(ColorResolver.getColor(context, R.color.dark_gray))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }

    private val ratingLabel =
        (ViewFactory.of(ctx).create(TextView::class.java, ViewFactory.wrapContext(ctx, 0)) as TextView).apply {
            id = View.NO_ID
            setText(R.string.review)
            typeface = FontUtils.getTypeface(ctx)
            setTextColor(ColorResolver.getColor(context, R.color.dark_gray))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }


    // Styled as an unelevated Material button and built on a context wrapped from ThemeBuilder's
    // theme.
    private val submitButton = MaterialButton(
        ViewFactory.wrapContext(ContextWrapperFactory.wrap(ThemeBuilder(ctx).build()), 0),
        null,
        MaterialR.attr.Widget_MaterialComponents_Button_UnelevatedButton
    ).apply {
        id = View.NO_ID
        includeFontPadding = false
        setTextColor(ColorResolver.getColor(context, R.color.on_primary))
        typeface = ResourcesCompat.getFont(context, R.font.medium)
        textSize = 14f
        setText(R.string.submit)
        // Clears MaterialButton's default vertical insets, so the background fills the height set
        // below.
        insetBottom = 0
        insetTop = 0
        setRippleColorResource(R.color.green_secondary_ripple)
        cornerRadius = ctx.resources.getDimension(R.dimen.universal_button_height).toInt()
        setHeight(context.resources.getDimension(R.dimen.universal_button_height).toInt())
        backgroundTintList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
            intArrayOf(
                ContextCompat.getColor(context, R.color.green_secondary),
                ContextCompat.getColor(context, R.color.disabled_button)
            )
        )
        backgroundTintList = ContextCompat.getColorStateList(ctx, R.color.selector_button_background)
        // Starts disabled; only onTextChanged enables it, once both inputs hold at least three
        // characters.
        disable()
    }

    // Uses the indicator style for its look, but setIsIndicator(false) below keeps it editable by
    // the user.
    private val ratingBar = AppCompatRatingBar(
        ViewFactory.wrapContext(ctx, R.style.Widget_AppCompat_RatingBar), null, android.R.attr.ratingBarStyleIndicator
    ).apply {
        id = View.NO_ID
        // Whole-star steps keep rating a whole number, so the toInt calls on submit and in the
        // listener lose nothing; for example 4.0 becomes 4.
        stepSize = 1f
        setIsIndicator(false)
        rating = 5f
        // Scaling only shrinks how the bar is drawn; layout still measures it at full size.
        scaleX = 0.8f
        scaleY = 0.8f
    }

    // Label shown beside the stars. It starts hidden with preset text and is rewritten by user
    // rating changes and by bind.
    private var ratingValue =
        (ViewFactory.of(ctx).create(TextView::class.java, ViewFactory.wrapContext(ctx, 0)) as TextView).apply {
            id = View.NO_ID
            setGone()
            text = "۵"
            typeface = FontUtils.getTypeface(ctx)
            setTextColor(ColorResolver.getColor(context, R.color.dark_gray))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        }

    init {

        val layout = ConstraintLayout(ViewFactory.wrapContext(ctx, 0)).apply {
            id = View.NO_ID
        }

        // The vertical content column is right-to-left. Its children are the title, the comment, a
        // label, the option row, a label and the rating row, in that order.
        val contentLayout = LinearLayout(ViewFactory.wrapContext(layout.context, 0)).apply {
            id = View.NO_ID
            orientation = LinearLayout.VERTICAL
            weightSum = 1f
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setPadding(dip(16), paddingTop, dip(16), paddingBottom)
            // Keeps the 16dp left and right padding from the line above and only changes the top
            // padding to 36dp.
            setPadding(paddingLeft, dip(36), paddingRight, paddingBottom)

            addView(
                titleInput,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            )

            addView(
                commentInput,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        topMargin = dip(28)
                    })

            addView(
                commentLabel,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        topMargin = dip(16)
                    })

            val optionsLayout = LinearLayout(ViewFactory.wrapContext(context, 0)).apply {
                id = View.NO_ID

                // Width 0 with equal weights of 1 splits the row into three equal columns. The
                // middle option's 8dp side margins space it from its neighbours.
                addView(
                    notSuggestedOption.root,
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        weight = 1f
                    })
                addView(
                    neutralOption.root,
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        weight = 1f
                        leftMargin = dip(8)
                        rightMargin = dip(8)
                    })
                addView(
                    suggestedOption.root,
                    LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        weight = 1f
                    })
            }
            addView(
                optionsLayout,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        topMargin = dip(16)
                    })

            addView(
                ratingLabel,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        topMargin = dip(24)
                    })

            // This row is left-to-right inside the right-to-left column. The stars therefore fill
            // from the left, and marginStart puts the value 10dp to the right of the bar.
            val ratingLayout = LinearLayout(ViewFactory.wrapContext(context, 0)).apply {
                id = View.NO_ID
                layoutDirection = View.LAYOUT_DIRECTION_LTR

                addView(
                    ratingBar,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    })

                addView(
                    ratingValue,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        marginStart = dip(10)
                        gravity = Gravity.CENTER_VERTICAL
                    })
            }
            addView(
                ratingLayout,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        topMargin = dip(18)
                    })
        }

        // Only the content column scrolls; the submit button is added to the ConstraintLayout
        // outside it, so the button stays in place.
        val scrollView = ScrollView(ViewFactory.wrapContext(contentLayout.context, 0)).apply {
            id = View.NO_ID
            addView(
                contentLayout,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                    .apply {
                        gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                    })
            isVerticalScrollBarEnabled = false
        }

        // MATCH_CONSTRAINT height, with top tied to the parent and bottom tied to the button's
        // top, makes the scroll area fill the space above the button minus a 24dp gap. The button
        // was given NO_ID, so the constraint uses the id from ViewIds.ensureId.
        layout.addView(
            scrollView,
            LayoutParamsFactory.create(
                layout,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            ).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToTop = ViewIds.ensureId(submitButton)
                bottomMargin = layout.dip(24)
                validate()
            })

        // The button is pinned 20dp above the parent's bottom with 16dp side margins, and the
        // scroll view is measured against it.
        layout.addView(
            submitButton,
            LayoutParamsFactory.create(
                layout,
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                bottomMargin = layout.dip(20)
                leftMargin = layout.dip(16)
                rightMargin = layout.dip(16)
                validate()
            })

        root = layout


        // Shows the selection that matches the initial Positive selectedStatus.
        suggestedOption.setSelectedState(true)


        // In each option listener, the tapped option is selected and the other two are cleared, so
        // exactly one stays highlighted and selectedStatus stays in step with what is shown.
        suggestedOption.root.setOnClickListener {
            selectedStatus = Positive
            suggestedOption.setSelectedState(true)
            notSuggestedOption.setSelectedState(false)
            neutralOption.setSelectedState(false)
        }
        notSuggestedOption.root.setOnClickListener {
            selectedStatus = Negative
            notSuggestedOption.setSelectedState(true)
            suggestedOption.setSelectedState(false)
            neutralOption.setSelectedState(false)
        }
        neutralOption.root.setOnClickListener {
            selectedStatus = Neutral
            neutralOption.setSelectedState(true)
            notSuggestedOption.setSelectedState(false)
            suggestedOption.setSelectedState(false)
        }



        titleInput.setMTextChangeListener(this)
        commentInput.setMTextChangeListener(this)



        // Only user-made changes update the label. Programmatic changes such as bind's report
        // fromUser false, so bind sets the label itself.
        ratingBar.setOnRatingBarChangeListener { _, rating, fromUser ->
            if (fromUser) {
                ratingValue.text = rating.toInt().toString()
            }
        }

        // Values are read at click time, not while the user types, so the request always reflects
        // what is on screen at submit.
        submitButton.setOnClickListener {
            comment.title = titleInput.getText()
            comment.comment = commentInput.getText()
            comment.rate = ratingBar.rating.toInt()
            // The request carries the string type of the chosen suggestion, not the enum itself.
            comment.suggestion = selectedStatus.type
            commentListener.invoke(comment)
        }


    }

    // The text argument is ignored and both fields are re-checked, because an edit to one input
    // can change whether the pair is valid. For example, a title of "abc" (3) with a comment of
    // "ok" (2) keeps the button disabled, and one more comment character enables it.
    override fun onTextChanged(text: String) {
        if (titleInput.getText().length > 2 && commentInput.getText().length > 2) {

            submitButton.enable()

        } else {

            submitButton.disable()
        }
    }

    // Fills every input from the given values. The label is set directly because the rating
    // listener skips changes that are not from the user.
    override fun bind(title: String, comment: String, rate: Int, suggestion: String) {
        titleInput.setText(title)
        commentInput.setText(comment)
        ratingBar.rating = rate.toFloat()
        ratingValue.text = rate.toString()

        // The suggestion is matched against each type string in turn. A string matching none of
        // them leaves the previous selection and selectedStatus unchanged.
        if (suggestion == Positive.type) {
            selectedStatus = Positive
            suggestedOption.setSelectedState(true)
            notSuggestedOption.setSelectedState(false)
            neutralOption.setSelectedState(false)
        } else if (suggestion == Negative.type) {
            selectedStatus = Negative
            suggestedOption.setSelectedState(false)
            notSuggestedOption.setSelectedState(true)
            neutralOption.setSelectedState(false)
        } else if (suggestion == Neutral.type) {
            selectedStatus = Neutral
            suggestedOption.setSelectedState(false)
            notSuggestedOption.setSelectedState(false)
            neutralOption.setSelectedState(true)
        }

    }

}
