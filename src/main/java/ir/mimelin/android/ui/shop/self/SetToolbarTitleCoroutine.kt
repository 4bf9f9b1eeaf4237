/*
 * Sets the activity's toolbar title; nothing in it suspends.
 */
package ir.mimelin.android.ui.shop.self

suspend fun setToolbarTitleCoroutine(activity: ShopActivity, title: String) {
    activity.mToolbar.setTitle(title)
}
