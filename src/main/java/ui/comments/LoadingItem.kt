/*
 * Singleton row of view type 1 that displays the loading animation.
 */
package ui.comments

object LoadingItem : ListItem(1)
