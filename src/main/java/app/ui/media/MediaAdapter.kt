/*
 * Shows a gallery's elements as slides: each is a centre-cropped image, with a play icon over
 * video previews. The adapter keeps the very list it was given and changes it in place. addItem,
 * addItems and clearItems notify the exact rows inserted or removed, not the whole list. A tap
 * passes the whole list and the tapped position.
 */
package app.ui.media

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import coil.load
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.element.Element

/**
 * A product gallery's slides (pictures, and the video as its thumbnail with a play mark). A tap on
 * a slide hands all slides and its position to [onSlideClick]. [itemSize] is a slide's size
 * (MATCH_PARENT fills the pager page).
 */
open class MediaAdapter(
    private val items: ArrayList<Element>,
    private val itemSize: Int = THUMBNAIL_DP,
    private val onSlideClick: (List<Element>, Int) -> Unit,
) : RecyclerView.Adapter<MediaAdapter.SlideHolder>() {

    /**
     * Uses the default thumbnail size of 56 dp.
     */
    constructor(items: ArrayList<Element>, onSlideClick: (List<Element>, Int) -> Unit) :
        this(items, THUMBNAIL_DP, onSlideClick)

    class SlideHolder(val frame: FrameLayout, val image: ImageView, val play: ImageView) : RecyclerView.ViewHolder(frame)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlideHolder {
        val ctx = parent.context
        // Negative sizes are layout constants passed through unchanged (-1 is MATCH_PARENT).
        // Positive sizes are dp, so 56 dp at density 2.0 gives 112 px.
        val size = if (itemSize < 0) itemSize else (itemSize * ctx.resources.displayMetrics.density).toInt()
        val image = ImageView(ctx).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        val play = ImageView(ctx).apply { setImageResource(R.drawable.ic_shop_play) }
        val frame = FrameLayout(ctx).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            // The picture fills the frame (-1); the play icon keeps its own size (-2) and sits in
            // the centre.
            addView(image, FrameLayout.LayoutParams(-1, -1))
            addView(play, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        }
        return SlideHolder(frame, image, play)
    }

    override fun onBindViewHolder(holder: SlideHolder, position: Int) {
        val element = items[position]
        val isVideo = element.isVideoPreview
        // Video previews load their thumbnail; every other element loads its picture url.
        holder.image.load(if (isVideo) element.video?.thumbnail else element.picture?.url)
        holder.play.visibility = if (isVideo) android.view.View.VISIBLE else android.view.View.GONE
        // The position is read when the tap happens, so it is still correct after rows are
        // inserted or removed above this slide.
        holder.frame.setOnClickListener { onSlideClick(items, holder.bindingAdapterPosition) }
    }

    override fun getItemCount() = items.size

    fun addItem(element: Element) {
        items.add(element)
        // After the add, lastIndex is the new element's position.
        notifyItemInserted(items.lastIndex)
    }

    fun addItems(elements: List<Element>) {
        // The start is read before addAll: with 3 items and 2 added, rows 3 and 4 are announced.
        val start = items.size
        items.addAll(elements)
        notifyItemRangeInserted(start, elements.size)
    }

    fun clearItems() {
        // The count is taken before clear, which leaves the size at 0.
        val count = items.size
        items.clear()
        notifyItemRangeRemoved(0, count)
    }

    private companion object {
        const val THUMBNAIL_DP = 56
    }
}
