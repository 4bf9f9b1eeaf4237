/*
 * The terms step screen's contract: list items, next and previous actions, and taps on the terms
 * text.
 */
package app.terms

import java.util.ArrayList
import viewdsl.BaseView

interface TermsScreen : BaseView {
    fun setNavigationListeners(onNextClickListener: () -> Unit, onPreviousClickListener: () -> Unit)
    fun submitItems(list: ArrayList<ListItem>)
    fun setSpanClickListener(listener: () -> Unit)
}
