/*
 * A BaseView whose content is refilled from one ListItem by bind.
 */
package app.terms

import viewdsl.BaseView

interface ItemView : BaseView {
    fun bind(data: ListItem)
}
