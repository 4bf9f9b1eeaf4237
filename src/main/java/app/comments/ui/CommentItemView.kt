/*
 * Builds one card for a user's comment and fills it again on each bind call, so a recycled row can
 * show any comment. The init block creates every child view once, then places them by gravity and
 * fixed margins inside a stroked MaterialCardView, wrapped in a padded FrameLayout that is exposed
 * as root. bind writes the comment's text and date and starts an asynchronous Coil load of the
 * product image. It also replaces both click listeners and picks the status text, colour and icon
 * from the three-state isVerified. Because views are only created in init, bind may be called any
 * number of times on the same instance.
 */
package app.comments.ui

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics.enableJustification
import analytics.getHairlineWidth
import app.appbar.ButtonFactory
import coil.Coil
import coil.request.ImageRequest
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.k_2
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.comments.my_comments.Comment
import ir.mimelin.android.ui.shop.fragments.product.TextAndIconView
import splitties.dimensions.dip
import splitties.views.dsl.core.add
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.startMargin
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.horizontalPadding
import splitties.views.verticalPadding
import views.ViewStyler2

/**
 * onMoreClick receives the whole Comment, while onProductClick receives only the product id string
 * taken from it.
 */
class CommentItemView(
  override val ctx: Context,
  private val onMoreClick: (Comment) -> Unit,
  private val onProductClick: (String) -> Unit
) : CommentViewFactory {

  override val root: View
  private val statusView: TextView
  private val titleView: TextView
  private val subtitleView: TextView
  private val productImage: ImageView
  private val dateView: TextView
  private val moreButton: MaterialButton
  private val ratingView: TextAndIconView

  init {
    statusView = ctx.textView {
      k_2.d(this)
      textSize = 10f
      ViewStyler2.setTextColor(this, Color.parseColor("#626262"))
      // TextView.setLineHeight exists only from API 28, so older devices keep the default spacing;
      // the value is in pixels, not dp.
      if (Build.VERSION.SDK_INT >= 28) {
        lineHeight = 17
      }
      compoundDrawablePadding = dip(5)
      // A single line keeps the status label and its start icon on one row.
      setSingleLine()
    }

    titleView = ctx.textView {
      k_2.d(this)
      textSize = 12f
      ViewStyler2.setTextColor(this, Color.parseColor("#626262"))
      if (Build.VERSION.SDK_INT >= 28) {
        lineHeight = 17
      }
      setSingleLine()
    }

    subtitleView = ctx.textView {
      k_2.d(this)
      textSize = 12f
      ViewStyler2.setTextColor(this, Color.parseColor("#626262"))
      if (Build.VERSION.SDK_INT >= 28) {
        lineHeight = 23
      }
      enableJustification()
    }

    productImage = ctx.imageView()

    dateView = ctx.textView {
      k_2.d(this)
      textSize = 10f
      ViewStyler2.setTextColor(this, Color.parseColor("#61000000"))
      if (Build.VERSION.SDK_INT >= 28) {
        lineHeight = 17
      }
    }

    moreButton = ButtonFactory.createIconButton(
      ctx, R.drawable.ic_triple_dots, R.color.DarkEmphasis, 0, 2131100776, 0, 2131100739, null, 0
    )

    ratingView = TextAndIconView(ctx)

    // The card is a FrameLayout, so children overlap unless their margins separate them. The image
    // spans 12 to 78 dp from the start, so text starting at 106 dp leaves a 28 dp gap. The divider
    // at 84 dp sits just below the image bottom (12 + 66 = 78). The subtitle begins 8 dp below the
    // divider. Its 50 dp bottom margin reserves the strip where the date and rating are pinned 12
    // dp from the bottom. With an empty comment the card is still at least 92 + 50 = 142 dp tall.
    root = ctx.frameLayout {
      horizontalPadding = dip(16)
      verticalPadding = dip(8)

      add(view<MaterialCardView> {
        cardElevation = 0f
        radius = dip(12f)
        strokeWidth = dip(1)
        setStrokeColor(Color.parseColor("#F0F0F0"))

        add(productImage, lParams(dip(66), dip(66), gravity = Gravity.START or Gravity.TOP) {
          startMargin = dip(12)
          topMargin = dip(12)
        })

        add(statusView, lParams(wrapContent, wrapContent, gravity = Gravity.START or Gravity.TOP) {
          startMargin = dip(106)
          topMargin = dip(16)
        })

        add(titleView, lParams(wrapContent, wrapContent, gravity = Gravity.START or Gravity.TOP) {
          startMargin = dip(106)
          topMargin = dip(50)
        })

        add(ButtonFactory.createDivider(this@CommentItemView), lParams(matchParent, getHairlineWidth(ctx)) {
          topMargin = dip(84)
        })

        add(subtitleView, lParams(matchParent, wrapContent, gravity = Gravity.START or Gravity.TOP) {
          startMargin = dip(12)
          endMargin = dip(12)
          topMargin = dip(92)
          bottomMargin = dip(50)
        })

        add(dateView, lParams(wrapContent, wrapContent, gravity = Gravity.START or Gravity.BOTTOM) {
          bottomMargin = dip(12)
          startMargin = dip(12)
        })

        add(ratingView, lParams(wrapContent, wrapContent, gravity = Gravity.END or Gravity.BOTTOM) {
          bottomMargin = dip(12)
          endMargin = dip(12)
        })

        // The more button is pinned to the top end corner, above the status line's row.
        add(moreButton, lParams(dip(24), dip(24), gravity = Gravity.END or Gravity.TOP) {
          topMargin = dip(12)
          endMargin = dip(7)
        })
      }, lParams(matchParent, wrapContent))
    }
  }

  /**
   * Every view field is rewritten here, so a reused view never keeps text, colours or listeners
   * from the previous item.
   */
  override fun bind(item: Comment) {

    titleView.text = item.title
    subtitleView.text = item.comment
    val imageUrl = item.imageUrl
    // The request runs asynchronously; the placeholder drawable is shown while loading and also on
    // failure.
    val imageLoader = Coil.imageLoader(productImage.context)
    val request = ImageRequest.Builder(productImage.context)
    request.placeholder(R.drawable.ic_product_placeholder)
    request.error(R.drawable.ic_product_placeholder)
    imageLoader.enqueue(request.data(imageUrl).target(productImage).build())

    // Each lambda captures the current item; rebinding replaces it, so clicks always report the
    // most recently bound comment.
    productImage.setOnClickListener { onProductClick(item.productId) }
    moreButton.setOnClickListener { onMoreClick(item) }

    // isVerified is a nullable Boolean: true and false map to verified and unverified, and null
    // maps to the pending verifying label. Each branch sets text, colour and start drawable
    // together, so no state's icon survives into another.
    when (item.isVerified) {
      true -> {
        statusView.text = ctx.getString(R.string.verified)
        statusView.setTextColor(ColorResolver.color(statusView.context, R.color.Green_A))
        // getDrawable can return null; passing null as the start drawable just clears it.
        ContextCompat.getDrawable(ctx, R.drawable.ic_checkmark_green)
          .apply { statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null) }
      }
      false -> {
        statusView.text = ctx.getString(R.string.unverified)
        statusView.setTextColor(ColorResolver.color(statusView.context, R.color.ErrorRed))
        ContextCompat.getDrawable(ctx, R.drawable.ic_cancel_red_small_gradianet)
          .apply { statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null) }
      }
      null -> {
        statusView.text = ctx.getString(R.string.verifying)
        statusView.setTextColor(ColorResolver.color(statusView.context, R.color.MediumEmphasys))
        ContextCompat.getDrawable(ctx, R.drawable.ic_ellipsis_gray)
          .apply { statusView.setCompoundDrawablesRelativeWithIntrinsicBounds(this, null, null, null) }
      }
    }

    k_2.e(ratingView, item.isSuggested)

    // The date string is shown exactly as it arrives on the Comment, without formatting.
    dateView.text = item.date
  }
}
