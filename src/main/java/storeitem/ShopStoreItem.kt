/*
 * Builds a store grid tile in code: a borderless rounded card holding a 64 dp round icon over a
 * centred two-line title. The views are made once, and bindStore refills them for each store.
 */
package storeitem

import analytics.FontUtils
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import coil.load
import coil.transform.CircleCropTransformation
import com.google.android.material.card.MaterialCardView
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/** A store tile of a two-column store grid: its round icon over its title. */
interface ShopStoreItemBinding : Ui {
    /** [onClick] runs on a tap on the tile; [shopId] is the store it stands for. */
    fun bindStore(title: String, icon: String, shopId: String, onClick: () -> Unit)
}

class ShopStoreItemView(override val ctx: Context) : ShopStoreItemBinding {
    /**
     * Display density turns the dp sizes below into pixels; at density 2, for example, the 64 dp
     * icon becomes 128 px.
     */
    private val density = ctx.resources.displayMetrics.density
    private val iconView = ImageView(ctx)
    private val titleView = TextView(ctx).apply {
        typeface = FontUtils.medium(ctx)
        textSize = 13f
        gravity = Gravity.CENTER
        maxLines = 2
        setTextColor(ContextCompat.getColor(ctx, R.color.gray_900))
    }

    override val root = MaterialCardView(ctx).apply {
        radius = 12 * density
        cardElevation = 0f
        addView(LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            val padding = (12 * density).toInt()
            setPadding(padding, padding, padding, padding)
            addView(iconView, LinearLayout.LayoutParams((64 * density).toInt(), (64 * density).toInt()))
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title spans the column and is as
            // tall as its text.
            addView(titleView, LinearLayout.LayoutParams(-1, -2))
        })
    }

    override fun bindStore(title: String, icon: String, shopId: String, onClick: () -> Unit) {
        titleView.text = title
        // The icon is cropped to a circle as it loads.
        iconView.load(icon) { transformations(CircleCropTransformation()) }
        root.tag = shopId
        root.setOnClickListener { onClick() }
    }
}
