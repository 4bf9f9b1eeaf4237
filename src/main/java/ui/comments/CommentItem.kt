/*
 * Wraps one rate-and-comment record as a comment row of view type 0.
 */
package ui.comments

import shop.dto.RateAndComment

class CommentItem(val rateAndComment: RateAndComment) : ListItem(0) {
    companion object {
    }
}
