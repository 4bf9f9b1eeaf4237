/*
 * Builds one card for a product that is still open for a comment: product image, single-line title
 * and a full-width submit button. init creates the views and layout once. bind sets the title,
 * starts an asynchronous Coil image load and replaces both click callbacks, so the same instance
 * can be rebound to any product.
 */
package app.comments.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics.getString2
import coil.Coil
import coil.request.ImageRequest
import colors.ColorResolver
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.k_2
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.comments.my_comments.EligibleProductsToComment
import splitties.dimensions.dip
import splitties.views.dsl.core.add
import splitties.views.dsl.core.endMargin
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.horizontalMargin
import splitties.views.dsl.core.imageView
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.startMargin
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.horizontalPadding
import splitties.views.verticalPadding

/**
 * onSubmitClick receives the whole item, while onProductClick receives only its productId.
 */
class EligibleProductItemView(
  override val ctx: Context,
  private val onSubmitClick: (EligibleProductsToComment) -> Unit,
  private val onProductClick: (String) -> Unit
) : EligibleProductItem {

  override val root: View
  private val productImage: ImageView
  private val titleView: TextView
  private val submitButton: MaterialButton


  init {
    productImage = ctx.imageView()

    titleView = ctx.textView {
      setSingleLine()
      setTextColor(ColorResolver.color(context, R.color.DarkEmphasis))
      textSize = 12f
      // setLineHeight is available only from API 28 and takes pixels, not dp.
      if (Build.VERSION.SDK_INT >= 28) {
        lineHeight = 20
      }
      textAlignment = View.TEXT_ALIGNMENT_VIEW_START
      k_2.a(this)
      // With a single line, long titles are cut with an ellipsis at the end instead of wrapping
      // under the button.
      ellipsize = TextUtils.TruncateAt.END
    }

    // Built through the three-argument MaterialButton constructor so an explicit style attribute
    // applies before the stroke and text colours are set.
    submitButton = ctx.view({ MaterialButton(it, null, 2130968595) }) {
      setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.BrandSecondary)))
      text = getString2(this, R.string.submit_comment)
      setTextColor(ColorResolver.color(context, R.color.BrandSecondary))
    }

    root = ctx.frameLayout {
      horizontalPadding = dip(16)
      verticalPadding = dip(8)

      add(view<MaterialCardView> {
        cardElevation = 0f
        radius = dip(12f)
        strokeWidth = dip(1)
        setStrokeColor(Color.parseColor("#F0F0F0"))

        // The card wraps its content, so this child sets its height: 12 + 66 + 81 = 159 dp. That
        // leaves 81 dp below the image for the bottom-anchored submit button.
        add(productImage, lParams(dip(66), dip(66), gravity = Gravity.START or Gravity.TOP) {
          startMargin = dip(12)
          topMargin = dip(12)
          bottomMargin = dip(81)
        })

        // A start margin of 100 dp clears the image, which ends at 78 dp, and the 12 dp end margin
        // bounds the width so ellipsizing applies.
        add(titleView, lParams(wrapContent, wrapContent) {
          startMargin = dip(100)
          endMargin = dip(12)
          topMargin = dip(36)
          gravity = Gravity.START or Gravity.TOP
        })

        // The button is pinned to the card's bottom and stretches across the card less 16 dp on
        // each side.
        add(submitButton, lParams(matchParent, wrapContent, gravity = Gravity.BOTTOM) {
          bottomMargin = dip(12)
          horizontalMargin = dip(16)
        })
      }, lParams(matchParent, wrapContent))
    }
  }

  /**
   * Listeners are replaced on every bind, so a recycled view always reports the item it currently
   * shows.
   */
  override fun bind(item: EligibleProductsToComment) {

    submitButton.setOnClickListener { onSubmitClick(item) }

    titleView.text = item.title
    val imageUrl = item.image
    val imageLoader = Coil.imageLoader(productImage.context)
    val request = ImageRequest.Builder(productImage.context)
    // The same placeholder drawable covers both loading and failure, so a broken URL looks like an
    // image that has not loaded yet.
    request.error(R.drawable.ic_product_placeholder)
    request.placeholder(R.drawable.ic_product_placeholder)
    imageLoader.enqueue(request.data(imageUrl).target(productImage).build())

    productImage.setOnClickListener { onProductClick(item.productId) }
  }

}
