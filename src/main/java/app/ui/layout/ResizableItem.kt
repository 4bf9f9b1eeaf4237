package app.ui.layout

import android.content.Context
import android.widget.FrameLayout
import app.shop.TitleView
import app.ui.holder.BindingViewHolder
import product.ProductSectionState.ProductSectionContent.ProductSection
import view.BaseView

/** A blank showcase row whose size its layout params set (spacers and unshown sections). */
class ResizableView(override val ctx: Context) : BaseView {
    override val root = FrameLayout(ctx)
}

fun createResizableView(ctx: Context) = ResizableView(ctx)

/** A blank row: nothing to bind. */
class ResizableItemHolder(ui: ResizableView) : BindingViewHolder<ResizableView>(ui) {
    override fun bind(data: ProductSection, position: Int) = Unit
}

/** The row shown when a showcase has no sections: its empty-state header, with nothing to bind. */
class EmptyItemHolder(ui: TitleView) : BindingViewHolder<TitleView>(ui) {
    override fun bind(data: ProductSection, position: Int) = Unit
}
