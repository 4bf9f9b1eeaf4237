package ir.mimelin.android.ui.evrato.phone.internet.packages.view

import android.os.Bundle
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity

/** Base of the screens that open over the current one like a sheet: they slide in and fade out. */
abstract class BottomSheetBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.slide_in, R.anim.fade_out)
    }

    override fun finish() {
        super.finish()
        @Suppress("DEPRECATION")
        overridePendingTransition(R.anim.slide_in, R.anim.fade_out)
    }
}
