// Stand-in for the splitties views-dsl-constraintlayout library (not served here): the members the
// app calls, setting the fields of ConstraintLayout.LayoutParams.
@file:Suppress("unused", "NOTHING_TO_INLINE")

package splitties.views.dsl.constraintlayout

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.constraintlayout.widget.Guideline
import splitties.views.dsl.core.NO_THEME
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.existingOrNewId

/** A width or height of 0: the size follows the constraints. */
const val matchConstraints = 0

inline fun Context.constraintLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: ConstraintLayout.() -> Unit = {}): ConstraintLayout =
    view(::ConstraintLayout, id, theme, initView)
inline fun View.constraintLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: ConstraintLayout.() -> Unit = {}) = context.constraintLayout(id, theme, initView)
inline fun Ui.constraintLayout(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: ConstraintLayout.() -> Unit = {}) = ctx.constraintLayout(id, theme, initView)

/**
 * In this stub, a width or height of matchParent reaches ConstraintLayout.LayoutParams unchanged.
 * Splitties instead turns it into matchConstraints and constrains that axis to both parent edges
 * before initParams runs.
 */
inline fun ConstraintLayout.lParams(
    width: Int = wrapContent,
    height: Int = wrapContent,
    initParams: ConstraintLayout.LayoutParams.() -> Unit = {},
): ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(width, height).apply(initParams).apply { validate() }

fun ConstraintLayout.LayoutParams.topOfParent(margin: Int = topMargin) { topToTop = PARENT_ID; topMargin = margin }
fun ConstraintLayout.LayoutParams.bottomOfParent(margin: Int = bottomMargin) { bottomToBottom = PARENT_ID; bottomMargin = margin }
fun ConstraintLayout.LayoutParams.startOfParent(margin: Int = marginStart) { startToStart = PARENT_ID; marginStart = margin }
fun ConstraintLayout.LayoutParams.endOfParent(margin: Int = marginEnd) { endToEnd = PARENT_ID; marginEnd = margin }

fun ConstraintLayout.LayoutParams.centerHorizontally() { startOfParent(); endOfParent() }
fun ConstraintLayout.LayoutParams.centerVertically() { topOfParent(); bottomOfParent() }

// Each edge constraint below also takes the margin used while [view] is gone.
fun ConstraintLayout.LayoutParams.topToTopOf(view: View, margin: Int = topMargin, goneMargin: Int = goneTopMargin) {
    topToTop = view.existingOrNewId; topMargin = margin; goneTopMargin = goneMargin
}
fun ConstraintLayout.LayoutParams.topToBottomOf(view: View, margin: Int = topMargin, goneMargin: Int = goneTopMargin) {
    topToBottom = view.existingOrNewId; topMargin = margin; goneTopMargin = goneMargin
}
fun ConstraintLayout.LayoutParams.bottomToBottomOf(view: View, margin: Int = bottomMargin, goneMargin: Int = goneBottomMargin) {
    bottomToBottom = view.existingOrNewId; bottomMargin = margin; goneBottomMargin = goneMargin
}
fun ConstraintLayout.LayoutParams.bottomToTopOf(view: View, margin: Int = bottomMargin, goneMargin: Int = goneBottomMargin) {
    bottomToTop = view.existingOrNewId; bottomMargin = margin; goneBottomMargin = goneMargin
}
fun ConstraintLayout.LayoutParams.startToStartOf(view: View, margin: Int = marginStart, goneMargin: Int = goneStartMargin) {
    startToStart = view.existingOrNewId; marginStart = margin; goneStartMargin = goneMargin
}
fun ConstraintLayout.LayoutParams.startToEndOf(view: View, margin: Int = marginStart, goneMargin: Int = goneStartMargin) {
    startToEnd = view.existingOrNewId; marginStart = margin; goneStartMargin = goneMargin
}
fun ConstraintLayout.LayoutParams.endToEndOf(view: View, margin: Int = marginEnd, goneMargin: Int = goneEndMargin) {
    endToEnd = view.existingOrNewId; marginEnd = margin; goneEndMargin = goneMargin
}
fun ConstraintLayout.LayoutParams.endToStartOf(view: View, margin: Int = marginEnd, goneMargin: Int = goneEndMargin) {
    endToStart = view.existingOrNewId; marginEnd = margin; goneEndMargin = goneMargin
}

/** Bottom edge on top of [view]. */
fun ConstraintLayout.LayoutParams.above(view: View, margin: Int = bottomMargin, goneMargin: Int = goneBottomMargin) =
    bottomToTopOf(view, margin, goneMargin)

/** Top edge under [view]. */
fun ConstraintLayout.LayoutParams.below(view: View, margin: Int = topMargin, goneMargin: Int = goneTopMargin) =
    topToBottomOf(view, margin, goneMargin)

/** Adds a vertical Guideline at [begin] or [end] pixels, or at [percent] of the width. */
fun ConstraintLayout.verticalGuideline(
    id: Int = View.generateViewId(),
    begin: Int = -1,
    end: Int = -1,
    percent: Float = -1f,
): Guideline {
    val guideline = Guideline(context).also { it.id = id }
    val lp = ConstraintLayout.LayoutParams(wrapContent, wrapContent).apply {
        orientation = ConstraintLayout.LayoutParams.VERTICAL
        guideBegin = begin
        guideEnd = end
        guidePercent = percent
    }
    addView(guideline, lp)
    return guideline
}
