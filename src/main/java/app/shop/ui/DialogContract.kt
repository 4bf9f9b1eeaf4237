package app.shop.ui

import splitties.views.dsl.core.Ui

/** A bottom sheet listing tappable rows ([ListSheet]). */
interface DialogContract : Ui {
    fun show()
    fun dismiss()

    /** Adds a row; [icon] (drawable), [iconColor] and [textColorRes] (colour resources) are optional. */
    fun addItem(title: String, icon: Int?, iconColor: Int? = null, textColorRes: Int? = null)
}

/** The menu sheet as the listener factory names it. */
typealias MenuBottomSheet = DialogContract
