/*
 * Builds bottom sheet content from the contract that context.specialFields() returns and forwards
 * error and loading state to that contract. The init block wraps the contract's root in a vertical
 * layout and sets that layout as the content of a BottomSheetDialog. It then takes the
 * BottomSheetBehavior of the container that holds the content. The sheet opens fully expanded with
 * a peek height of zero.
 */
package ir.mimelin.android.ui.shop.fragments

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import specialfields.specialFields
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.Product
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.verticalLayout
import views.backgroundResource

class SpecialFieldsBottomSheet(context: Context) : View(context) {

    var mView: View? = null
    private val contract = context.specialFields()
    private var dialog: BottomSheetDialog? = null
    private var behavior: BottomSheetBehavior<*>? = null

    init {
        mView = getView()
        dialog = BottomSheetDialog(context, R.style.ModalBottomSheetDialog)
        // getView() has just been assigned, so the non-null assertion holds here.
        dialog?.setContentView(this.mView!!)
        // The parent exists only after setContentView has run, so these two steps must stay in
        // this order. It is the dialog's sheet container, which BottomSheetBehavior.from needs.
        val mView = this.mView?.parent as View
        behavior = BottomSheetBehavior.from(mView)
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        // 0 times the density is 0, so a collapsed sheet shows no part of its content.
        behavior?.setPeekHeight((0 * context.resources.displayMetrics.density).toInt(), true)
        backgroundResource = R.drawable.ic_bottom_sheet_round
    }

    fun getView(): View = context.verticalLayout {
        addView(contract.root, LinearLayout.LayoutParams(matchParent, matchParent))
    }

    fun setError(message: String) {
        contract.showMessage(message)
    }

    fun setLoading(isLoading: Boolean) {
        contract.setLoading(isLoading)
    }

    fun setData(product: Product) {

    }
}
