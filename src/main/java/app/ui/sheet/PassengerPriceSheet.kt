/*
 * Shows a bottom sheet that lists price lines and text notes under a fixed header. Items passed to
 * addModels are kept in a list and become views only when show() runs. Each item's view is placed
 * in a vertical container with a top margin derived from SPACING. Only the amount and text type
 * codes produce a view.
 */
package app.ui.sheet

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import analytics.color
import analytics.dp
import analytics.setPaddingDp
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import gp.applyBackground
import ir.mimelin.android.R
import ir.mimelin.android.widget.HSTextView
import ir.mimelin.android.widget.PassengerPriceView
import vj.SheetItem
import app.inquiry.LayoutParamsBuilder

class PassengerPriceSheet(private val context: Context) {
    private var dialog: BottomSheetDialog? = null
    private var behavior: BottomSheetBehavior<*>? = null
    private var container: LinearLayout? = null
    /**
     * Accumulates across addModels calls and is never cleared in this class.
     */
    private var models = ArrayList<SheetItem>()

    init {
        buildContainer()
    }

    /**
     * addAll copies the elements, so later changes to the caller's list do not affect this sheet.
     */
    fun addModels(models: ArrayList<SheetItem>): PassengerPriceSheet {
        this.models.addAll(models)
        return this
    }

    /**
     * Type 2 becomes a price view and type 3 becomes a text block on gray_200; any other type
     * yields null and is skipped, so types [2, 5, 3] produce two views.
     */
    private fun addModelViews() {
        models.forEach { model ->
            val view = when (model.type) {
                TYPE_AMOUNT -> PassengerPriceView(context).apply {
                    setData(model.title, model.subtitle, model.price)
                    setIconDrawableRes(model.iconRes)
                }

                TYPE_TEXT -> HSTextView(
                    context,
                    R.font.font_main_bold,
                    12f,
                    R.color.colorIconGrey
                ).apply {
                    setPaddingDp(16, 12, 16, 12)
                    text = model.text
                    setBackgroundColor(color(this@PassengerPriceSheet.context, R.color.gray_200))
                }

                else -> null
            }
            // Model views are appended after the header, in list order.
            if (view != null) container?.addView(
                view,
                LayoutParamsBuilder.linearParams(
                    LayoutParamsBuilder.matchParent,
                    LayoutParamsBuilder.wrapContent
                ).apply {
                    topMargin = dp(SPACING)
                }
            )
        }
    }

    /**
     * The header text is the container's first child, with top, right and bottom margins but no
     * left one; the container's bottom padding keeps space below the last item.
     */
    private fun buildContainer() {
        container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPaddingDp(0, 0, 0, 24)
            addView(
                HSTextView(
                    context,
                    R.font.font_main_bold,
                    16f,
                    R.color.color_on_surface
                ).apply {
                    this.setText(R.string.payment_price_detail_checkout_detail)
                },
                LayoutParamsBuilder.linearParams(
                    LayoutParamsBuilder.matchParent,
                    LayoutParamsBuilder.wrapContent
                ).apply {
                    topMargin = dp(16)
                    rightMargin = dp(16)
                    bottomMargin = dp(16)
                }
            )
        }
        container?.applyBackground(color(context, R.color.color_surface))
        // The dialog is created empty; its content is attached in show().
        dialog = BottomSheetDialog(context, R.style.AppBottomSheetDialogTheme)
    }

    fun show() {
        addModelViews()
        // container is set in init, so the non-null assertion holds. setContentView must precede
        // BottomSheetBehavior.from, because that call reads the parent the dialog assigns.
        dialog?.setContentView(container!!)
        behavior = BottomSheetBehavior.from(container?.parent as View)?.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog?.show()
    }

    /**
     * TYPE_AMOUNT and TYPE_TEXT are the SheetItem.type values that addModelViews renders.
     */
    companion object {
        private const val SPACING = 8
        private const val TYPE_AMOUNT = 2
        private const val TYPE_TEXT = 3
    }
}
