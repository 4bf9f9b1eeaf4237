package ir.mimelin.android.ui.useful.adapter

import android.view.ViewGroup
import app.ui.media.MediaAdapter
import ir.mimelin.android.data.model.api.element.Element

/**
 * The full-size pages of a product gallery in a ViewPager2. [onPageShown] runs when the pages
 * change; a tap on a page hands all slides and its position to [onSlideClick].
 */
class SliderAdapter(
    items: ArrayList<Element>,
    private val onPageShown: () -> Unit,
    onSlideClick: (List<Element>, Int) -> Unit,
) : MediaAdapter(items, ViewGroup.LayoutParams.MATCH_PARENT, onSlideClick) {

    init {
        registerAdapterDataObserver(object : androidx.recyclerview.widget.RecyclerView.AdapterDataObserver() {
            override fun onChanged() = onPageShown()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onPageShown()
        })
    }
}
