package comments

/** A row of a product's comments list ([ui.comments.ListItem]). */
typealias ListItem = ui.comments.ListItem
