/*
 * Shows a profile list of two row kinds: tappable setting rows and a version-text footer. Each
 * ProfileItem's type number is returned as the view type and decides which holder
 * onCreateViewHolder builds. onBindViewHolder fills a holder only when the item's kind matches it.
 * Row holders wrap the click callback given to the adapter so that the row's badge is cleared and
 * the row redrawn before the callback runs.
 */
package app.profile

import analytics.FontUtils
import android.annotation.SuppressLint
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import gp.k_2
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.profile.ProfileRowModel
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.wrapContent

internal class ProfileRowAdapter(
    val onClickListener: (View, ProfileRowModel) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only addItems changes this list, and it only appends; a second call adds the new entries
     * after the existing ones.
     */
    private val items = ArrayList<ProfileItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun addItems(list: List<ProfileItem>) {
        items.addAll(list)
        // The whole list is refreshed because any number of entries may have been appended.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // A holder and item of different kinds are left unbound rather than cast.
        if (holder is RowViewHolder) {
            if (item is ProfileItem.ProfileRowItem) {
                holder.bind(item, position)
            }
        } else if (holder is VersionViewHolder) {
            if (item is ProfileItem.VersionItem) {
                holder.bind(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view types match ProfileItem.type: 0 builds a row, 1 builds the version footer, and
        // any other value falls back to a row.
        return when (viewType) {
            0 -> {
                RowViewHolder(
                    ProfileRowUi(parent.context),
                    onClickListener = onClickListener
                )
            }
            1 -> {
                // The footer is a frame with a single text child, which VersionViewHolder.bind
                // later finds at index 0.
                val layout = parent.context.frameLayout {
                    add(textView {
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        typeface = FontUtils.regular(parent.context)
                        setTextColor(context.color(R.color.colorPrimary))
                    }, FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
                        gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    })
                }
                VersionViewHolder(layout)
            }
            else -> { RowViewHolder(
                ProfileRowUi(parent.context),
                onClickListener = onClickListener
            ) }
        }
    }

    inner class RowViewHolder(
        val ui: RowUi,
        val onClickListener: (View, ProfileRowModel) -> Unit
    ) : RecyclerView.ViewHolder(ui.root) {

        fun bind(profileRowModel: ProfileItem.ProfileRowItem, position: Int) {
            // Width and height come from k_2.a() and k_2.b() and are applied again on every bind.
            ui.root.layoutParams = FrameLayout.LayoutParams(
                k_2.a(), k_2.b()
            )
            // Opening a row clears its badge before the click is passed on
            ui.bindRow(profileRowModel.data, onClickListener = { it, row ->
                row.showBadge = false
                notifyItemChanged(position)
                onClickListener(it, row)
            })
        }
    }

    inner class VersionViewHolder(val frameLayout: FrameLayout) : RecyclerView.ViewHolder(frameLayout) {
        fun bind(profileVersion: ProfileItem.VersionItem) {
            // The text is set only when the first child is a TextView, as it is for frames built
            // in onCreateViewHolder.
            if (frameLayout.getChildAt(0) is TextView) {
                (frameLayout.getChildAt(0) as TextView).text = profileVersion.appVersion
            }
            // The footer spans the full width and sits 52dp below the row above it.
            frameLayout.layoutParams =
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    topMargin = frameLayout.dip(52)
                }
        }
    }
}
