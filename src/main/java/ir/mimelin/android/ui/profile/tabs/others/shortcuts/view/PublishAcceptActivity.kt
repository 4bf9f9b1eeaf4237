package ir.mimelin.android.ui.profile.tabs.others.shortcuts.view

import ir.mimelin.android.ui.base.view.BaseActivity

/**
 * A screen that starts payments from saved items; the payment steps and their results are the
 * base screen's ([BaseActivity]).
 */
abstract class PublishAcceptActivity : BaseActivity()
