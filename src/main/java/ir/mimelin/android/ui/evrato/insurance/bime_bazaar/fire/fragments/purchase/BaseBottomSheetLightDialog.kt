package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fire.fragments.purchase

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.base.view.HostedPaymentView

/**
 * Base of the light bottom sheets that take part in a purchase: like a screen, a view model can
 * report to it, and every such call (loading, messages, payment) goes to the activity the sheet is
 * shown over. Subclasses build their views in [setUp].
 */
abstract class BaseBottomSheetLightDialog : BottomSheetDialogFragment(), HostedPaymentView {

    override fun hostActivity(): BaseActivity? = activity as? BaseActivity

    override fun getTheme(): Int = R.style.Theme_Design_Light_BottomSheetDialog

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUp(view)
    }

    abstract fun setUp(view: View)
}
