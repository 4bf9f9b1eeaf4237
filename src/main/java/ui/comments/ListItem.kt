/*
 * Sealed row type whose subclasses each carry a fixed adapter view type.
 */
package ui.comments

sealed class ListItem(val viewType: Int)
