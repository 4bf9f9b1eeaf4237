/*
 * Base for the insurance-market fragments: onCreate logs the concrete class name, then casts the
 * host to BimeBazaarActivity and keeps it in mActivity, which the three accessors return. None of
 * them may be read before onCreate runs.
 */
package ir.mimelin.android.ui.evrato.insurance.bime_bazaar.fragments.thirdparty

import android.os.Bundle
import androidx.fragment.app.Fragment
import analytics.d
import ir.mimelin.android.ui.evrato.insurance.bime_bazaar.BimeBazaarActivity

abstract class BimeBazaarFragment : Fragment() {

        lateinit var mActivity: BimeBazaarActivity

        /** The host activity under the names the steps read it by. */
        @get:JvmName("bimeActivityRef")
        val bimeActivity: BimeBazaarActivity get() = mActivity
        val bimeBazaarActivity: BimeBazaarActivity get() = mActivity

        fun getBimeActivity(): BimeBazaarActivity = mActivity

        override fun onCreate(savedInstanceState: Bundle?) {
                this@BimeBazaarFragment.javaClass.simpleName.d()
                super.onCreate(savedInstanceState)
                // Throws ClassCastException when hosted by any other activity.
                mActivity = requireActivity() as BimeBazaarActivity
        }
}
