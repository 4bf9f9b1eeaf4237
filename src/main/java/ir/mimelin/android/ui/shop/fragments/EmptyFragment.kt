/*
 * A fragment with no views: onCreateView returns null and initViews does nothing, so nothing is
 * drawn where it is placed.
 */
package ir.mimelin.android.ui.shop.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ir.mimelin.android.ui.base.view.BaseFragment

class EmptyFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return null
    }

    override fun initViews(view: View) {
    }
}
