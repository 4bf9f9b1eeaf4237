/*
 * Shows a list of terms-of-service items in a bottom sheet. Each row is a title over a
 * description, and a button below the list closes the sheet. onCreateView builds the layout and
 * stores the RecyclerView. onViewCreated restores any saved items and only then attaches a
 * vertical layout manager and TermsAdapter. The adapter reads the fragment's items list by index,
 * and onSaveInstanceState writes that same list to the bundle so a recreated sheet shows the same
 * rows.
 */
package ir.mimelin.android.ui.shop.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.getHairlineWidth
import analytics.getLight
import analytics.getRegular
import appbar.appBar
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.TermsOfServicesItem
import splitties.dimensions.dip
import splitties.resources.color
import splitties.resources.dimen
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.core.wrapContent
import splitties.views.dsl.core.wrapCtxIfNeeded
import splitties.views.dsl.material.MaterialComponentsStyles
import splitties.views.dsl.recyclerview.R as RecyclerR
import splitties.views.inflate
import views.backgroundResource

/**
 * Call setItems before the sheet is shown. The adapter reads this list directly and is not
 * notified of later changes; the list is kept across a rotation.
 */
class TermOfServiceBottomSheet : BottomSheetDialogFragment() {
    /**
     * An ArrayList so the whole list can go into a Bundle as a Serializable. setItems changes its
     * contents but never the reference the adapter reads.
     */
    private val items = ArrayList<TermsOfServicesItem>()
    /**
     * Set in onCreateView and used in onViewCreated, which the fragment framework calls
     * afterwards.
     */
    private lateinit var rv: RecyclerView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout = requireActivity().verticalLayout {
        backgroundResource = R.drawable.ic_bottom_sheet_round
        // Right-to-left is forced whatever the device locale is.
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        // 0: no extra theme on the inflating context
        rv = context.wrapCtxIfNeeded(0).inflate<RecyclerView>(RecyclerR.layout.recyclerview_with_scrollbars)
        // Zero height with weight 1 gives the list only the height left after the divider and
        // button, so the button stays on screen however many items there are.
        addView(rv, LinearLayout.LayoutParams(matchParent, 0).apply {
            topMargin = dip(24)
            weight = 1f
        })
        // A full-width view from appBar, made as tall as the hairline width so it reads as a thin
        // divider above the button.
        addView(context.appBar(), LinearLayout.LayoutParams(matchParent, context.getHairlineWidth()))
        addView(MaterialComponentsStyles(context).button.unelevated {
            includeFontPadding = false
            setTextColor(color(R.color.white))
            typeface = ResourcesCompat.getFont(context, R.font.pm_medium)
            textSize = 14f
            setText(R.string.chat_btn_understand)
            insetBottom = 0
            insetTop = 0
            setRippleColorResource(R.color.mRipple)
            cornerRadius = dimen(R.dimen.button_full_height).toInt()
            height = dimen(R.dimen.button_full_height).toInt()
            // The negated attribute matches any state that is not enabled. The button is tinted
            // with the accent colour while enabled and grey otherwise.
            backgroundTintList = ColorStateList(
                arrayOf(
                    intArrayOf(android.R.attr.state_enabled),
                    intArrayOf(-(android.R.attr.state_enabled))
                ),
                intArrayOf(
                    ContextCompat.getColor(context, R.color.colorAccent),
                    ContextCompat.getColor(context, R.color.disabledGrey)
                )
            )
            setOnClickListener { dismiss() }
        }, LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            rightMargin = dip(16)
            leftMargin = dip(16)
            topMargin = dip(16)
            bottomMargin = dip(24)
        })
    }

    /**
     * Returns this so it can be chained onto construction, for example
     * TermOfServiceBottomSheet().setItems(list). Clearing first means a second call replaces the
     * list instead of appending to it.
     */
    fun setItems(items: List<TermsOfServicesItem>): TermOfServiceBottomSheet {
        this.items.clear()
        this.items.addAll(items)
        return this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under "items", the same key onViewCreated reads. Each TermsOfServicesItem must
        // itself be Serializable for this to be written.
        outState.putSerializable("items", items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet made again after a rotation takes back the items it held.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (savedInstanceState?.getSerializable("items") as? List<TermsOfServicesItem>)?.let { setItems(it) }
        // Vertical and not reversed, so the first item is at the top.
        rv.layoutManager = LinearLayoutManager(null, LinearLayoutManager.VERTICAL, false)
        // Attached after the restore above, so the first getItemCount already sees the restored
        // items.
        rv.adapter = TermsAdapter()
    }

    inner class TermsAdapter : RecyclerView.Adapter<TermsAdapter.TermViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            TermViewHolder(ItemView(parent.context))

        override fun onBindViewHolder(holder: TermViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        inner class TermViewHolder(private val mItemView: ItemView) :
            RecyclerView.ViewHolder(mItemView) {
            fun bind(data: TermsOfServicesItem) {
                mItemView.tvTitle.text = data.title
                mItemView.tvDescription.text = data.description
                // Each row is given full width and a height that fits its two texts.
                mItemView.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

        /**
         * A vertical row that puts the title above the description, with 16dp side margins and a
         * smaller gap between the two.
         */
        inner class ItemView(context: Context) :
            LinearLayout(context) {
            val tvTitle = textView {
                typeface = context.getRegular()
                textSize = 14f
                setTextColor(color(R.color.colorBlack))
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
            val tvDescription = textView {
                typeface = context.getLight()
                textSize = 12f
                setTextColor(color(R.color.tertiaryText))
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                // Inter-word justification exists only from API 29. On older devices the
                // description stays start-aligned without justification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
                }
            }

            init {
                layoutDirection = View.LAYOUT_DIRECTION_RTL
                orientation = VERTICAL
                addView(
                    tvTitle,
                    LayoutParams(matchParent, wrapContent).apply {
                        rightMargin = dip(16)
                        leftMargin = dip(16)
                        topMargin = dip(16)
                    }
                )
                addView(
                    tvDescription,
                    LayoutParams(matchParent, wrapContent).apply {
                        rightMargin = dip(16)
                        leftMargin = dip(16)
                        topMargin = dip(8)
                    }
                )
            }
        }
    }
}
