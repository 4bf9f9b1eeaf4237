package learndata

import com.google.gson.annotations.SerializedName

/** The parts of one learning card of the income guide, as the server sends them. */
object LearnData {

    /**
     * One card: title, description, an optional banner (image or video), statistics rows, action
     * rows, a "more" link and up to two buttons. The primary button makes the card "stacked";
     * a secondary button gives it two buttons. Open, so the paged guide can list it under its
     * own name ([learn.LearnComponentResponse.Component]).
     */
    open class LearnComponent(
        @SerializedName("id") val id: String? = null,
        @SerializedName("title") val title: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("isNew") val isNew: Boolean = false,
        @SerializedName("icon") val icon: LearnIcon? = null,
        @SerializedName("banner") val banner: LearnBanner? = null,
        @SerializedName("moreAction") val moreAction: LearnMoreAction? = null,
        @SerializedName("statistics") val statistics: List<LearnStatistic>? = null,
        @SerializedName("actions") val actions: List<LearnAction>? = null,
        @SerializedName("primaryButton") val primaryButton: LearnButton? = null,
        @SerializedName("secondaryButton") val secondaryButton: LearnButton? = null,
    ) {
        val hasBanner: Boolean get() = banner != null
        val hasMore: Boolean get() = moreAction != null
        val isStacked: Boolean get() = primaryButton != null
        val hasTwoButtons: Boolean get() = secondaryButton != null
    }

    /** The corner icon; a filled one marks a card already read. */
    data class LearnIcon(@SerializedName("isFilled") val isFilled: Boolean = false)

    /** An image, or a video when [videoUrl] is set; [ratio] is a "w:h" dimension ratio. */
    data class LearnBanner(
        @SerializedName("imageUrl") val imageUrl: String? = null,
        @SerializedName("videoUrl") val videoUrl: String? = null,
        @SerializedName("duration") val durationText: String? = null,
        @SerializedName("ratio") val ratio: String? = null,
    ) {
        val isVideo: Boolean get() = !videoUrl.isNullOrEmpty()
        val hasCustomRatio: Boolean get() = !ratio.isNullOrEmpty()
    }

    /** "More": with [text] it opens that guide (markup) text, else it opens [url]. */
    data class LearnMoreAction(
        @SerializedName("text") val text: String? = null,
        @SerializedName("url") val url: String? = null,
    )

    /** One statistics row: a title and its value. */
    data class LearnStatistic(
        @SerializedName("title") val title: String? = null,
        @SerializedName("value") val value: String? = null,
    )

    /** One action row; a tap opens [url]. */
    data class LearnAction(
        @SerializedName("title") val title: String? = null,
        @SerializedName("url") val url: String? = null,
    )

    /** A button with its text, text colour ("#RRGGBB") and link. */
    data class LearnButton(
        @SerializedName("text") val text: String? = null,
        @SerializedName("color") val color: String? = null,
        @SerializedName("url") val url: String? = null,
    )
}
