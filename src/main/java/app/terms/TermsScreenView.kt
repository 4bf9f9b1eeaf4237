/*
 * Builds the terms step screen: a scrolling list of ListItem rows, an agreement row with a
 * checkbox and highlighted terms text, and a bottom bar holding previous and next buttons around a
 * step counter. The next button starts disabled, and the checkbox state then switches it on and
 * off. Callers fill the list through submitItems, which goes to the ItemAdapter, and wire the
 * buttons and the terms-text tap through the setters, which only forward clicks to the given
 * lambdas. The list fills the space above the agreement row, which sits above the button row
 * pinned to the bottom.
 */
package app.terms

import analytics.FontUtils
import analytics.ResourceUtils
import analytics.disable
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appbar.createButton
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import contexts.ContextWrapperFactory
import ir.mimelin.android.widget.SpannableTextView
import java.util.ArrayList
import layoutparams.LayoutParamsFactory
import splitties.views.dsl.material.R as MaterialR
import splitties.views.dsl.recyclerview.R as RecyclerViewR
import styling.ViewStyler
import styling.ViewStyler2
import themes.ThemeBuilder
import viewdsl.ViewFactory
import viewids.ViewIds

class TermsScreenView(override val ctx: Context) : TermsScreen {
    /**
     * The same adapter is attached in init and receives every list passed to submitItems.
     */
    private var adapter = ItemAdapter()

    private val recyclerView: RecyclerView =
        ((ViewFactory.wrapContext(ctx, 0).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(RecyclerViewR.layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
            // A vertical list in normal order whose rows come from the adapter.
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
        }

    /**
     * Built by hand on a themed context with the unelevated icon button style instead of through
     * createButton, and the checkbox listener sets its enabled state.
     */
    private val nextButton: MaterialButton = run {
        val buttonCornerRadius = ctx.resources.getDimension(2131165281).toInt()
        val themedContext = ContextWrapperFactory.wrap(ThemeBuilder(ctx).build())
        MaterialButton(ViewFactory.wrapContext(themedContext, 0), null,
                MaterialR.attr.Widget_MaterialComponents_Button_UnelevatedButton_Icon).apply {
            id = View.NO_ID
            id = View.NO_ID
            includeFontPadding = false
            setIconTintResource(2131099926)
            typeface = ResourcesCompat.getFont(context, 2131296263)
            textSize = 14f
            setText(2131952890)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
            setTextColor(ColorResolver.resolve(context, 2131099926))
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_END
            iconSize = (24 * context.resources.displayMetrics.density).toInt()
            iconPadding = (context.resources.displayMetrics.density * 8).toInt()
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(2131099896)
            setIconResource(2131231043)
            cornerRadius = buttonCornerRadius
            setHeight(context.resources.getDimension(2131165281).toInt())
            // The enabled state set comes first because a ColorStateList picks the first state set
            // that matches, and a disabled button matches only the second set.
            backgroundTintList = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled)),
                    intArrayOf(ContextCompat.getColor(context, 2131099895), ContextCompat.getColor(context, 2131099823)))
            iconTint = ContextCompat.getColorStateList(context, 2131099926)
            gravity = Gravity.CENTER
            // This later assignment replaces the 24dp set above, so the icon ends up 12dp, the
            // same as previousButton's.
            iconSize = (context.resources.displayMetrics.density * 12).toInt()
            disable()
        }
    }

    /**
     * The back button, whose click reaches the second lambda given to setNavigationListeners.
     */
    private val previousButton: MaterialButton = createButton(2131953076,
            iconRes = 2131231044,
            iconTintRes = 2131099895,
            iconGravity = 2,
            backgroundTint = ContextCompat.getColorStateList(ctx, 2131099778)).apply {
        gravity = Gravity.CENTER
        iconSize = (12 * context.resources.displayMetrics.density).toInt()
    }

    /**
     * Shows the step counter text that setStep writes.
     */
    private val stepText: TextView = ViewFactory.get(ctx).create(TextView::class.java, ViewFactory.wrapContext(ctx, 0)).apply {
        id = View.NO_ID
        typeface = FontUtils.getTypeface(ctx)
        ViewStyler2.setTextColor(this, Color.parseColor("#606060"))
        textSize = 16f
        gravity = Gravity.CENTER
    }

    private val termsCheckBox: CheckBox = CheckBox(ctx).apply {
        val horizontalPadding = (context.resources.displayMetrics.density * 8).toInt()
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        // Every change of the check state goes to onTermsCheckedChanged, which ties the next
        // button's enabled state to the tick.
        setOnCheckedChangeListener { buttonView, isChecked ->
            onTermsCheckedChanged(buttonView, isChecked)
        }
    }

    /**
     * The highlighted span uses the color set here, and taps on it reach the listener given to
     * setSpanClickListener.
     */
    private val termsText: SpannableTextView = SpannableTextView(ctx).apply {
        mainText = ctx.getString(2131953426)
        setHighlightedTextColor(ResourceUtils.getColor(ctx, 2131099880))
    }

    private val agreementRow: LinearLayout = LinearLayout(ViewFactory.wrapContext(ctx, 0)).apply {
        id = View.NO_ID
        val verticalPadding = (10 * context.resources.displayMetrics.density).toInt()
        setPadding(paddingLeft, verticalPadding, paddingRight, verticalPadding)

        // The checkbox gets a fixed 28dp square, for example 84 px at density 3.0, centered
        // vertically beside the text.
        addView(termsCheckBox, LinearLayout.LayoutParams(
                (context.resources.displayMetrics.density * 28).toInt(),
                (28 * context.resources.displayMetrics.density).toInt()).apply {
            gravity = Gravity.CENTER_VERTICAL
        })

        addView(termsText, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            val horizontalMargin = (context.resources.displayMetrics.density * 8).toInt()
            rightMargin = horizontalMargin
            leftMargin = horizontalMargin
            gravity = Gravity.CENTER_VERTICAL
        })
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block can
     * use only fields declared above it, such as recyclerView and stepText, while buttonRow and
     * root are not yet set.
     */
    init {
        recyclerView.adapter = adapter
        setStep(3, 3)
    }

    private var buttonRow: LinearLayout = LinearLayout(ViewFactory.wrapContext(ctx, 0)).apply {
        id = View.NO_ID
        val horizontalPadding = (context.resources.displayMetrics.density * 16).toInt()
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
        ViewStyler.applyBackground(this, 2131099778)

        // Both buttons have zero width and weight 1, so they share leftover space equally. The
        // counter has wrap_content width and weight 0.25, so it keeps its text width plus a
        // quarter share of what is left.
        addView(previousButton, LinearLayout.LayoutParams(0, WRAP_CONTENT).apply {
            weight = 1f
        })

        addView(stepText, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            weight = .25f
            val horizontalMargin = (4 * context.resources.displayMetrics.density).toInt()
            rightMargin = horizontalMargin
            leftMargin = horizontalMargin
            gravity = Gravity.CENTER
        })

        addView(nextButton, LinearLayout.LayoutParams(0, WRAP_CONTENT).apply {
            weight = 1f
        })
    }

    override val root: ConstraintLayout = ConstraintLayout(ViewFactory.wrapContext(ctx, 0)).apply {
        id = View.NO_ID
        layoutDirection = View.LAYOUT_DIRECTION_RTL

        // Existing margins are read and written back around each new constraint.
        val listParams = LayoutParamsFactory.create(this, MATCH_PARENT, 0)
        // The list height is 0, meaning match constraints, so it takes the space between the
        // root's top and the agreement row, less the 16dp bottom margin.
        val listTopMargin = listParams.topMargin
        listParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        listParams.topMargin = listTopMargin
        val listBottomMargin = (context.resources.displayMetrics.density * 16).toInt()
        val listGoneBottomMargin = listParams.goneBottomMargin
        // The constraint names agreementRow before that row is added, and ConstraintLayout
        // resolves ids at layout time, by which point all three children are added.
        listParams.bottomToTop = ViewIds.getOrCreateId(agreementRow)
        listParams.bottomMargin = listBottomMargin
        listParams.goneBottomMargin = listGoneBottomMargin
        listParams.validate()
        addView(recyclerView, listParams)

        val agreementParams = LayoutParamsFactory.create(this, MATCH_PARENT, WRAP_CONTENT)
        val agreementHorizontalMargin = (16 * context.resources.displayMetrics.density).toInt()
        // Left and right margins are set instead of start and end, so the 16dp inset is the same
        // in either layout direction.
        agreementParams.rightMargin = agreementHorizontalMargin
        agreementParams.leftMargin = agreementHorizontalMargin
        val agreementBottomMargin = (context.resources.displayMetrics.density * 12).toInt()
        val agreementGoneBottomMargin = agreementParams.goneBottomMargin
        agreementParams.bottomToTop = ViewIds.getOrCreateId(buttonRow)
        agreementParams.bottomMargin = agreementBottomMargin
        agreementParams.goneBottomMargin = agreementGoneBottomMargin
        // This background is applied to the root layout itself, not to agreementRow.
        ViewStyler.applyBackground(this, 2131099778)
        agreementParams.validate()
        addView(agreementRow, agreementParams)

        val buttonRowParams = LayoutParamsFactory.create(this, MATCH_PARENT, WRAP_CONTENT)
        // The button row sits 20dp above the root's bottom and anchors the stack above it: list,
        // then agreement row, then buttons.
        val buttonRowBottomMargin = (20 * context.resources.displayMetrics.density).toInt()
        buttonRowParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        buttonRowParams.bottomMargin = buttonRowBottomMargin
        buttonRowParams.validate()
        addView(buttonRow, buttonRowParams)
    }

    private fun onTermsCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Unticking disables next again, so the button follows the checkbox in both directions.
        nextButton.isEnabled = isChecked
    }

    private fun onNextClick(listener: () -> Unit, view: View) = listener()

    private fun onPreviousClick(listener: () -> Unit, view: View) = listener()

    /**
     * Calling this again replaces the listeners on both buttons.
     */
    override fun setNavigationListeners(onNextClickListener: () -> Unit, onPreviousClickListener: () -> Unit) {
        nextButton.setOnClickListener { onNextClick(onNextClickListener, it) }
        previousButton.setOnClickListener { onPreviousClick(onPreviousClickListener, it) }
    }

    /**
     * ListAdapter diffs through ItemDiffCallback away from the main thread and ignores a list if
     * it is the same instance it already holds.
     */
    override fun submitItems(list: ArrayList<ListItem>) = adapter.submitList(list)

    fun setStep(currentStep: Int, totalStep: Int) {
        // Both numbers go in as format arguments of a string resource, so the call in init fills
        // it with 3 and 3.
        stepText.text = ctx.getString(2131953423, currentStep, totalStep)
    }

    /**
     * The span callback's arguments are dropped, so the listener only learns that a span was
     * tapped.
     */
    override fun setSpanClickListener(listener: () -> Unit) = termsText.setOnSpanClickListener { listener() }
}
