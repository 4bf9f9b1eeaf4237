package analytics

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import ir.mimelin.android.R

/** Phone number checks under the name the favourite-number form uses. */
typealias PhoneNumberValidator = Validator

/** Kinds of elements a banner request asks for. */
typealias EventType = ShowCaseType

/** The server sections of banners and elements, named after their screens. */
typealias ScreenName = ShowCaseSection

/** The app's text font. */
fun getAppTypeface(context: Context): Typeface? = FontUtils.regular(context)

fun Int.dpToPxFloat(): Float = ResourceUtils.dpFloat(this)

fun Int.dpToPx(): Int = ResourceUtils.dpToPx(this)

/** Property form of [dpToPx]. */
val Int.dpToPx: Int get() = dpToPx()

/** [RecyclerView.setOnItemClickListener] for [recyclerView]. */
fun setOnItemClickListener(recyclerView: RecyclerView, onClick: (View, Int) -> Unit) =
    recyclerView.setOnItemClickListener(onClick)

/** The theme's primary colour for [context]. */
fun getPrimaryColor(context: Context): Int = context.getPrimaryColor()

fun isValidEmail(text: CharSequence?): Boolean = Validator.isValidEmail(text)

fun log(message: String) = Logger.log(message)

/** The text with Persian and Arabic digits turned into ASCII ones; "" for null. */
fun CharSequence?.toEnglishDigits(): String = DigitConverter.normalize(this)

/** A "#RRGGBB" / "#AARRGGBB" colour, or null when the text is not one. */
fun String.toColorIntOrNull(): Int? = try {
    Color.parseColor(trim())
} catch (e: IllegalArgumentException) {
    null
}

/** Loads [imageUrl] with corners rounded by [radiusOfCorner] px, showing a placeholder first. */
fun ImageView.loadImageWithPlaceholder(
    imageUrl: String,
    radiusOfCorner: Int,
    placeHolder: Int = R.drawable.ic_image_placeholder,
) {
    Coil.imageLoader(context).enqueue(
        ImageRequest.Builder(context)
            .data(imageUrl)
            .placeholder(placeHolder)
            .transformations(RoundedCornersTransformation(radiusOfCorner.toFloat()))
            .target(this)
            .build()
    )
}
