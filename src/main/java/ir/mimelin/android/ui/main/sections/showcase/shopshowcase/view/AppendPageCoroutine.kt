package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

suspend fun ShopShowcaseFragment.appendPageCoroutine() {
    page += 1
    // Example: page 0 becomes 1, so indices 0 through 19 are shown.
    val list = dataList.subList(0, minOf((page + 1) * 10, dataList.size))
    if (list.isNotEmpty())
        mAdapter.replaceItems(list)
}
