/*
 * Builds a bottom-sheet menu from PopupMenuItem entries and reports which entry was tapped. The
 * constructor inflates and tints the content view and creates the dialog. Callers then chain
 * addItem and setOnItemClickListener, and call show last. show inflates one row per stored item
 * into the content container, installs the content and opens the dialog. Tapping a row dismisses
 * the dialog first and then passes that item's id to the listener.
 */
package app.ui.sheet

import analytics.ResourceUtils
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import menu.PopupMenuItem
import styling.ViewStyler2

class ItemBottomSheet(private val context: Context) {

    /**
     * dismissSheet sets this to null, after which show and dismissSheet on this instance no longer
     * reach a dialog.
     */
    private var dialog: BottomSheetDialog? = null
    private var behavior: BottomSheetBehavior<View>? = null
    private var contentView: View? = null
    private var listener: OnItemClickListener? = null
    /**
     * addItem fills this list in call order, but rows are created from it only when show runs.
     */
    private val items = arrayListOf<PopupMenuItem>()

    init {
        initDialog()
    }

    /**
     * Initializes the bottom sheet dialog
     */
    fun initDialog() {
        contentView = View.inflate(context, R.layout.layout_item_bottom_sheet, null).apply {
            ViewStyler2.tintBackground(this, ResourceUtils.getColor(this@ItemBottomSheet.context, R.color.yp_twilight))
        }
        dialog = BottomSheetDialog(context, R.style.BottomSheetDialogTheme)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener): ItemBottomSheet {
        this.listener = onItemClickListener
        return this
    }

    fun addItem(model: PopupMenuItem): ItemBottomSheet {
        items.add(model)
        return this
    }

    fun show() {
        addItemViews()
        dialog?.setContentView(contentView!!)
        // The content view gets a parent only after setContentView, which is why this step comes
        // after it; the cast throws if there is still no parent.
        behavior = BottomSheetBehavior.from(contentView?.parent as View)
        behavior?.Y(3)
        dialog?.show()
    }

    fun addItemViews() {
        items.forEach { item ->
            val view = View.inflate(context, R.layout.item_popup_menu, null)
            view.findViewById<TextView>(R.id.tvTitle)?.let {
                it.setText(item.title)
                it.setTextColor(ResourceUtils.getColor(context, item.titleColor))
            }
            view.findViewById<ImageView>(R.id.ivLogo)?.let {
                it.setImageDrawable(ResourceUtils.getDrawable(context, item.icon))
                // 0 leaves the icon untinted
                if (item.iconTint != 0) it.setColorFilter(ResourceUtils.getColor(context, item.iconTint))
            }
            // The handler captures this item, so each row reports its own id.
            view.setOnClickListener { onItemClicked(item, it) }
            contentView?.findViewById<LinearLayout>(R.id.content_view)?.addView(view)
        }
    }

    /**
     * The dialog is dismissed before the callback, so the listener runs with the sheet already
     * closed.
     */
    private fun onItemClicked(item: PopupMenuItem, v: View) {
        dismissSheet()
        listener?.onItemClick(item.id)
    }

    fun dismissSheet() {
        dialog?.dismiss()
        dialog = null
    }

    interface OnItemClickListener {
        fun onItemClick(id: Int)
    }

    companion object
}
