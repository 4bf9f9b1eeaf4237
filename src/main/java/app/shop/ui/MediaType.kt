package app.shop.ui

/**
 * Kinds of a channel post's media, with the codes the post editor's callers pass (the same
 * numbers as [DiscountLevel]'s levels): video 1, image 2, audio 4.
 */
sealed class MediaType(private val code: Int) {
    fun code(): Int = code

    object VideoMediaType : MediaType(DiscountLevel.DiscountLevelOne.getLevel())
    object ImageMediaType : MediaType(DiscountLevel.DiscountLevelTwo.getLevel())
    object AudioMediaType : MediaType(DiscountLevel.DiscountLevelFour.getLevel())
}
