/*
 * Singleton placeholder row of view type 2 for an empty or failed list.
 */
package ui.comments

object NoCommentItem : ListItem(2)
