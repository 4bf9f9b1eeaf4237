/*
 * Lays out one right-to-left row of the terms list and fills it from a ListItem. A row shows
 * either a title on its own, or a type label and a value on opposite sides with an optional
 * divider below them. All four child views start gone, and bind sets the visibility of each one
 * for every item, so a recycled row shows only what its current item needs. Type and value are
 * both constrained below the title, so when the title is gone they rise toward the top of the row.
 */
package app.terms

import analytics.FontUtils
import analytics.setGone
import analytics.setVisible
import analytics.setVisibleIf
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.appbar.createDivider
import colors.ColorResolver
import layoutparams.LayoutParamsFactory
import viewdsl.ViewFactory
import viewids.ViewIds

class DetailItemView(override val ctx: Context) : ItemView {
    /**
     * Title text at 16sp, shown only for TitleItem rows.
     */
    val titleView: TextView = ViewFactory.get(ctx).create(TextView::class.java, ViewFactory.wrapContext(ctx, 0)).apply {
        id = View.NO_ID
        textSize = 16f
        setTextColor(ColorResolver.resolve(context, 2131099820))
        typeface = FontUtils.getTypeface(ctx)
        setGone()
    }

    /**
     * Label of a ValueItem, placed at the row's start edge, which is the right edge because the
     * row is right-to-left.
     */
    val typeView: TextView = ViewFactory.get(ctx).create(TextView::class.java, ViewFactory.wrapContext(ctx, 0)).apply {
        id = View.NO_ID
        textSize = 14f
        setTextColor(ColorResolver.resolve(context, 2131099820))
        typeface = FontUtils.getTypeface(ctx)
        setGone()
    }

    /**
     * Value of a ValueItem, placed at the end edge (the left in this right-to-left row) and level
     * with the type label, since both hang directly below the title.
     */
    val valueView: TextView = ViewFactory.get(ctx).create(TextView::class.java, ViewFactory.wrapContext(ctx, 0)).apply {
        id = View.NO_ID
        textSize = 14f
        setTextColor(ColorResolver.resolve(context, 2131099820))
        typeface = FontUtils.getTypeface(ctx)
        setGone()
    }

    /**
     * A full-width 1dp line, shown only for ValueItem rows whose needDivider is true.
     */
    val dividerView: View = ctx.createDivider().apply {
        setBackgroundColor(Color.parseColor("#e8e8e8"))
        setGone()
    }

    override val root: View = ConstraintLayout(ViewFactory.wrapContext(ctx, 0)).apply {
        id = View.NO_ID
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        // 16dp of horizontal padding in pixels, for example 48 px at density 3.0, while the top
        // and bottom padding stay as they were.
        val horizontalPadding = (16 * context.resources.displayMetrics.density).toInt()
        setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)

        // Existing margins are read and written back around each new constraint.
        val titleParams = LayoutParamsFactory.create(this, -2, -2)
        val titleStartMargin = titleParams.marginStart
        titleParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        titleParams.marginStart = titleStartMargin
        // Only the title gets an explicit top margin of 8dp, and type and value keep their default
        // margins so they sit right under it.
        val titleTopMargin = (8 * context.resources.displayMetrics.density).toInt()
        titleParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        titleParams.topMargin = titleTopMargin
        titleParams.validate()
        addView(titleView, titleParams)

        val typeParams = LayoutParamsFactory.create(this, -2, -2)
        val typeStartMargin = typeParams.marginStart
        typeParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        typeParams.marginStart = typeStartMargin
        val typeTopMargin = typeParams.topMargin
        val typeGoneTopMargin = typeParams.goneTopMargin
        // Constraints refer to views by id, and the title was given NO_ID above, so the target id
        // comes from ViewIds.getOrCreateId.
        typeParams.topToBottom = ViewIds.getOrCreateId(titleView)
        typeParams.topMargin = typeTopMargin
        typeParams.goneTopMargin = typeGoneTopMargin
        typeParams.validate()
        addView(typeView, typeParams)

        val valueParams = LayoutParamsFactory.create(this, -2, -2)
        val valueEndMargin = valueParams.marginEnd
        valueParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        valueParams.marginEnd = valueEndMargin
        val valueTopMargin = valueParams.topMargin
        val valueGoneTopMargin = valueParams.goneTopMargin
        valueParams.topToBottom = ViewIds.getOrCreateId(titleView)
        valueParams.topMargin = valueTopMargin
        valueParams.goneTopMargin = valueGoneTopMargin
        valueParams.validate()
        addView(valueView, valueParams)

        // -1 is MATCH_PARENT (the -2 used for the other children is WRAP_CONTENT), so the divider
        // spans the width and is 1dp tall, for example 3 px at density 3.0.
        val dividerParams = LayoutParamsFactory.create(this, -1,
                (1 * context.resources.displayMetrics.density).toInt())
        // The divider is placed 32dp below the type label, not below the value, and its
        // goneTopMargin keeps its default.
        val dividerTopMargin = (32 * context.resources.displayMetrics.density).toInt()
        val dividerGoneTopMargin = dividerParams.goneTopMargin
        dividerParams.topToBottom = ViewIds.getOrCreateId(typeView)
        dividerParams.topMargin = dividerTopMargin
        dividerParams.goneTopMargin = dividerGoneTopMargin
        dividerParams.validate()
        addView(dividerView, dividerParams)
    }

    /**
     * Each branch sets the visibility of all four views, so nothing from a row's previous item
     * stays visible after it is recycled.
     */
    override fun bind(data: ListItem) {
        when (data) {
            is ListItem.ValueItem -> {
                // The value is not reformatted here: a string resource is appended to it, so
                // "5000" becomes "5000" followed by that text.
                if (data.isPriceFormat) {
                    valueView.text = data.value + ctx.getString(2131953470)
                } else {
                    valueView.text = data.value
                }
                typeView.text = data.type
                typeView.setVisible()
                valueView.setVisible()
                titleView.setGone()
                // The divider follows needDivider, which defaults to false in ListItem.ValueItem.
                dividerView.setVisibleIf(data.needDivider)
            }
            is ListItem.TitleItem -> {
                titleView.setVisible()
                typeView.setGone()
                valueView.setGone()
                titleView.text = data.title
                dividerView.setGone()
            }
        }
    }
}
