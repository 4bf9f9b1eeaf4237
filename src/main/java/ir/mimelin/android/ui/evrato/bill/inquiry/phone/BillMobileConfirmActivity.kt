package ir.mimelin.android.ui.evrato.bill.inquiry.phone

import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R

/** The mobile bill counterpart of [BillLandLineConfirmActivity]: same list and payment. */
@AndroidEntryPoint(BillLandLineConfirmActivity::class)
class BillMobileConfirmActivity : Hilt_BillMobileConfirmActivity() {
    override val titleRes: Int = R.string.bill_toolbar_title
}
