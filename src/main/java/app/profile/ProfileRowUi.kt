/*
 * Builds one profile row out of code-made views: a leading icon, a title with an alert badge, an
 * optional subtitle, and either a chevron button or a filled action button at the end. The init
 * block creates every view once and places them in a ConstraintLayout. bindRow then resets each
 * view from a ProfileRowModel on every bind, because holders are reused for other rows. The same
 * click callback is attached to the whole row and to both buttons.
 */
package app.profile

import analytics.FontUtils
import analytics.setGone
import analytics.setImageTint
import analytics.setVisible
import analytics.setVisibleIf
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import app.appbar.actionButton
import app.appbar.dp
import app.appbar.textButton
import com.google.android.material.button.MaterialButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.profile.ProfileRowModel
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.constraintlayout.bottomToTopOf
import splitties.views.dsl.constraintlayout.centerVertically
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.startToEndOf
import splitties.views.dsl.constraintlayout.startToStartOf
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent
import splitties.views.textColor

/**
 * Holds all views for the row's lifetime; every value that differs between rows must be set in
 * bindRow.
 */
internal class ProfileRowUi(override val ctx: Context) : RowUi {
    private val icon: ImageView
    private val titleView: TextView
    private val badgeView: ImageView
    private val subtitleView: TextView
    private val arrowButton: MaterialButton
    private val actionButton: MaterialButton

    override val root: ConstraintLayout

    init {
        icon = imageView {
            isFocusable = false
            isClickable = false
            setImageTint(R.color.colorPrimary)
        }
        titleView = textView {
            isFocusable = false
            isClickable = false
            // This colour is replaced in bindRow, which sets either the model's colour or black.
            textColor = "#212121".toColorInt()
            textSize = 12f
            typeface = FontUtils.medium(context)
        }
        badgeView = imageView {
            setImageResource(R.drawable.ic_alert)
            // The badge starts hidden, and bindRow shows it only when showBadge is true.
            setGone()
        }
        subtitleView = textView {
            isFocusable = false
            isClickable = false
            textColor = "#212121".toColorInt()
            textSize = 12f
            typeface = FontUtils.light(context)
        }

        arrowButton = textButton(
            icon = R.drawable.ic_chevron_left,
            iconTint = R.color.colorPrimary,
            padding = dp(12),
            background = android.R.color.transparent
        )

        // The initial text and font are raw resource ids; bindRow replaces the text only when the
        // model has btnText.
        actionButton = actionButton(
            text = 2131953555,
            textColor = R.color.white,
            font = 2131296261,
            textSize = 12f,
            cornerRadius = dp(30),
            backgroundColor = R.color.colorPrimary
        )

        root = constraintLayout {
            // Ripple feedback for the whole row
            val outValue = TypedValue()
            // Because references are resolved, outValue.resourceId holds the theme's drawable id,
            // which becomes the row background.
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            setBackgroundResource(outValue.resourceId)
            setPadding(0, dip(16), 0, dip(16))

            add(icon, lParams(dip(24), dip(24)) {
                startOfParent(dip(16))
                centerVertically()
            })
            // The title is tied to the top of the parent and to the subtitle's top, so the title
            // and subtitle stay vertically linked as one block.
            add(titleView, lParams(wrapContent, wrapContent) {
                topOfParent()
                bottomToTopOf(subtitleView)
                startToEndOf(icon, dip(16))
            })
            add(badgeView, lParams(dip(18), dip(18)) {
                topToTopOf(titleView)
                startToEndOf(titleView, dip(8))
            })
            add(subtitleView, lParams(wrapContent, wrapContent) {
                topToBottomOf(titleView, dip(4), dip(0))
                startToStartOf(titleView)
            })
            // Both end buttons have the same anchors and overlap, so the hasArrow and hasButton
            // flags in bindRow decide which one shows.
            add(arrowButton, lParams(dip(24), dip(24)) {
                centerVertically()
                endOfParent(dip(16))
            })
            add(actionButton, lParams(wrapContent, dip(44)) {
                centerVertically()
                endOfParent(dip(16))
            })
        }
    }

    override fun bindRow(
        data: ProfileRowModel, onClickListener: (View, ProfileRowModel) -> Unit
    ) {
        titleView.setText(data.title)
        // The subtitle is hidden when the model has none, so text from a reused row is not left on
        // screen.
        data.subTitle?.let {
            subtitleView.setVisible(); subtitleView.text = it
        } ?: run {
            subtitleView.setGone()
        }
        icon.setImageResource(data.icon)

        if (data.hasButton) actionButton.setVisible() else actionButton.setGone()
        if (data.hasArrow) arrowButton.setVisible() else arrowButton.setGone()
        // When btnText is null, the button keeps the text it already has: the initial resource on
        // a new row, or the previous row's text after reuse.
        data.btnText?.let { actionButton.setText(it) }

        // A set colour is used for both the title and the icon tint; otherwise the title is black
        // and the icon uses the primary colour.
        data.titleAndIconColor?.let {
            titleView.setTextColor(titleView.context.color(it))
            icon.setImageTint(it)
        } ?: run {
            titleView.setTextColor(titleView.context.color(R.color.black))
            icon.setImageTint(R.color.colorPrimary)
        }

        badgeView.setVisibleIf(data.showBadge)

        // All three listeners pass the tapped view, so the caller can tell a row tap from a button
        // tap.
        root.setOnClickListener { onClickListener(it, data) }
        arrowButton.setOnClickListener { onClickListener(it, data) }
        actionButton.setOnClickListener { onClickListener(it, data) }
    }
}
