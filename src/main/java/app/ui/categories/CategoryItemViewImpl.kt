/*
 * Builds a rounded card for one category tile: a 52dp icon above a one-line title, placed inside a
 * shimmer container with 8dp padding. Everything is built once in init, and bind only updates
 * these views, so a recycled tile must be fully reset on each bind. In the loading state it shows
 * a bordered placeholder icon and blank text. In the loaded state it loads the icon URL and sets
 * the title. After either state, bind resizes the icon by product type. Clicks on the card go to
 * whatever callback was set most recently.
 */
package app.ui.categories

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import analytics.loadRoundedImageSmall
import analytics.setRoundedBorderBackground
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.k_2
import shop.dto.ProductCategory
import styles.ViewStyler
import units.dip
import views.viewFactory
import views.wrapContext

class CategoryItemViewImpl(override val ctx: Context) : CategoryItemView {

    override val root: MaterialCardView

    private val icon: ImageView
    private val title: TextView
    private val shimmer: ShimmerFrameLayout

    /**
     * Starts as a no-op, so a tile clicked before any callback is set does nothing.
     */
    private var onClickListener: () -> Unit = {}

    init {
        icon = viewFactory(ctx).createView(ImageView::class.java, wrapContext(ctx, 0)).apply {
            id = View.NO_ID
        }
        title = viewFactory(ctx).createView(TextView::class.java, wrapContext(ctx, 0)).apply {
            id = View.NO_ID
            k_2.a(this)
            textSize = 10f
            ViewStyler.body1(this)
            setSingleLine()
            // With setSingleLine, a long title is cut to one line and ends in an ellipsis instead
            // of wrapping and making the square tile taller.
            ellipsize = TextUtils.TruncateAt.END
        }

        shimmer = ShimmerFrameLayout(ctx)

        root = MaterialCardView(ctx).apply {
            // Right-to-left direction matches the right-to-left list that holds these tiles.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            // FrameLayout params are set here. A RecyclerView parent may later replace them, which
            // is why CategoryViewHolder handles both types.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
            }
            this.radius = dip(12).toFloat()
            this.cardElevation = 0f
            this.setCardBackgroundColor(ContextCompat.getColor(ctx, 2131100776))
            // The listener is read through getOnClickListener on every click instead of being
            // captured here, so a later setOnClickListener call takes effect without registering
            // on the card again.
            setOnClickListener { getOnClickListener().invoke() }

            val padding = dip(8)
            // The padding goes on the shimmer container, not the card, so the shimmer is drawn
            // inside the card's rounded 12dp corners.
            shimmer.setPadding(padding, padding, padding, padding)
            val contentLayout = LinearLayout(wrapContext(shimmer.context, 0)).apply {
                id = View.NO_ID
                orientation = LinearLayout.VERTICAL
                val logoImageView = this@CategoryItemViewImpl.icon
                addView(
                    logoImageView,
                    LinearLayout.LayoutParams(dip(52), dip(52)).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                )
                val titleTextView = this@CategoryItemViewImpl.title
                addView(
                    titleTextView,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        gravity = Gravity.CENTER_HORIZONTAL
                        topMargin = dip(12)
                    }
                )
            }
            shimmer.addView(
                contentLayout,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                }
            )
            addView(
                shimmer,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                }
            )
        }
    }

    override fun bind(isLoading: Boolean, iconUrl: String?, title: String?, productType: ProductCategory) {
        if (isLoading) {
            shimmer.e()
            shimmer.showShimmer(true)
            this.icon.setRoundedBorderBackground(dip(24))
            // A blank string of spaces gives the title some width and a line height while there is
            // no real text, so the placeholder does not collapse.
            this.title.text = "        "
        } else {
            shimmer.f()
            shimmer.a()
            // A null URL or title leaves whatever the view showed before. On a recycled tile, that
            // can be the previous category's icon or text.
            iconUrl?.let { this.icon.loadRoundedImageSmall(it) }
            title?.let { this.title.text = it }
        }
        // This runs on every bind, in both states, so a recycled tile switches between the 90dp
        // BRAND size and the 52dp default without keeping the old size.
        this.icon.updateLayoutParams<LinearLayout.LayoutParams> {
            width =
                if (productType == ProductCategory.BRAND) dip(90) else dip(52)
            height = if (productType == ProductCategory.BRAND) dip(90) else dip(52)
        }
    }

    override fun setOnClickListener(onClickListener: () -> Unit) {
        this.onClickListener = onClickListener
    }

    fun getOnClickListener(): () -> Unit = onClickListener
}
