/*
 * A base for the car service screens that keeps the host CarServicesActivity in mActivity from
 * onCreate, so subclasses can use it afterwards.
 */
package ir.mimelin.android.ui.policeInquiryServices

import android.os.Bundle
import ir.mimelin.android.ui.base.view.BaseFragment
import ir.mimelin.android.ui.policeInquiryServices.view.CarServicesActivity

abstract class CustomCarFragment : BaseFragment() {

    lateinit var mActivity: CarServicesActivity

    /** [mActivity] under the name the result screens use. */
    val carServicesActivity: CarServicesActivity get() = mActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host is any other activity. Reading mActivity before onCreate
        // throws because the property is lateinit.
        mActivity = requireActivity() as CarServicesActivity
    }

}
