package ir.mimelin.android.ui.main.sections.showcase.shopshowcase.view

suspend fun ShopShowcaseFragment.appendPageCoroutine() {
    page += 1
    // Example: page 0 becomes 1, so indices 1 through 10 are shown.
    val list = dataList.subList(page, page + 10)
    if (list.isNotEmpty())
        mAdapter.replaceItems(list)
}
