/*
 * Contract for a two-button confirmation sheet: bind its texts and click handlers, then show or
 * dismiss it.
 */
package app.ui.sheet

import oq.a_2

interface ConfirmSheet : a_2 {
    fun dismiss()
    fun bindTexts(title: String, description: String, titleBtnAccept: String, titleBtnCancel: String)
    fun show()
    fun setButtonListeners(onBtnAcceptListener: () -> Unit, onBtnCancelListener: () -> Unit)
}
