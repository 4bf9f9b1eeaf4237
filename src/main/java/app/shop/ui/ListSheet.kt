/*
 * Shows a right-to-left bottom sheet with a drag handle and a vertical list of tappable text rows,
 * each with an optional trailing icon and text color. addItem appends a ChipStyle to items and
 * notifies the inner adapter, whose holders render one TextView per entry. Tapping a row calls the
 * optional listener with this sheet as receiver and the row title, so the callback can dismiss the
 * sheet. root, dialog and behavior must be initialized in this order.
 */
package app.shop.ui

import analytics.FontUtils
import analytics.ResourceUtils
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.add
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.view
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.recyclerview.recyclerView
import splitties.views.textColor

class ListSheet(
    override val ctx: Context,
    private val listener: (DialogContract.(String) -> Unit)?
) : DialogContract {

    /**
     * Changes made to this list directly, without addItem, are not reported to the adapter, so the
     * list does not refresh for them.
     */
    var items = ArrayList<ChipStyle>()
    private val adapter = ItemAdapter()

    private val background = GradientDrawable().apply {
        setColor(ResourceUtils.getColor(ctx, R.color.colorSurface))
        // The radius is 16dp in pixels, e.g. 32px at a density of 2.
        cornerRadius = ctx.resources.displayMetrics.density * 16f
    }

    private val iconView = view<ImageView> {
        setImageResource(R.drawable.ic_drag_handle_gray_24dp)
    }

    private val recyclerView = recyclerView {
        layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
        adapter = this@ListSheet.adapter
    }

    override val root = verticalLayout {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        background = this@ListSheet.background
        add(iconView, lParams(dip(32), dip(4)) {
            topMargin = dip(12)
            gravity = Gravity.CENTER_HORIZONTAL
        })
        add(recyclerView, lParams(matchParent, wrapContent))
    }

    private var dialog =
        BottomSheetDialog(ctx, R.style.BottomSheetStyle).apply {
            root.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
                setMargins(0, 0, 0, root.dip(20))
            }
            setContentView(root)
        }

    /**
     * Relies on setContentView having put root inside the dialog's bottom sheet frame; expanded
     * state with peek height 0 opens the sheet fully with no partial resting height.
     */
    private var behavior: BottomSheetBehavior<View> = BottomSheetBehavior.from(root.parent as View)
        .apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            setPeekHeight(0, true)
        }

    override fun dismiss() {
        dialog.dismiss()
        dialog.setOnDismissListener { _ ->
        }
    }

    override fun show() {
        dialog.show()
    }

    override fun addItem(title: String, icon: Int?, iconColor: Int?, textColorRes: Int?) {
        items.add(ChipStyle(title, icon, iconColor, textColorRes))
        // The new row is always last, so its index is lastIndex; after the third addItem call that
        // is 2.
        adapter.notifyItemInserted(items.lastIndex)
    }

    inner class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val titleView = textView {
                textSize = 12f
                typeface = FontUtils.mediumTypeface(ctx)
                textColor = color(R.color.text_primary)
                val value = TypedValue()
                // Resolves the theme's selectable item background so each row shows the standard
                // touch feedback.
                context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)
                setBackgroundResource(value.resourceId)
                // Padding order is left, top, right, bottom, so the right side, which is the start
                // side in RTL, gets 16dp.
                setPadding(dip(8), dip(16), dip(16), dip(8))
                gravity = Gravity.CENTER_VERTICAL
                layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent)
            }
            return ItemViewHolder(titleView)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.bind(items[position], position)
        }

        override fun getItemCount() = items.size

        inner class ItemViewHolder(val titleView: TextView) : RecyclerView.ViewHolder(titleView) {

            fun bind(model: ChipStyle, position: Int) {
                titleView.apply {
                    text = model.title
                    gravity = Gravity.CENTER_VERTICAL

                    model.textColorRes?.let { colorRes ->
                        textColor = color(colorRes)
                    }

                    // The icon goes into the right slot, index 2 of compoundDrawables, which is
                    // the start side of a right-to-left row; the tint is applied only once that
                    // drawable is present.
                    model.icon?.let { icon ->
                        setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            0,
                            icon,
                            0
                        )
                        compoundDrawablePadding = dip(16)
                        model.iconColor?.let { colorRes ->
                            if (compoundDrawables[2] != null) {
                                val rd = compoundDrawables[2]
                                rd.setTint(ResourceUtils.getColor(context, colorRes))
                            }
                        }
                    }

                    // The click reports the title string, so rows with equal titles look the same
                    // to the listener.
                    setOnClickListener { listener?.invoke(this@ListSheet, model.title) }
                }
            }
        }
    }
}
