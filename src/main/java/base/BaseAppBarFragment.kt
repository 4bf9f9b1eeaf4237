package base

import ir.mimelin.android.ui.base.view.BaseFragment

/** Base of the shop profile's list screens, which build their own app bar and content. */
abstract class BaseAppBarFragment : BaseFragment()
