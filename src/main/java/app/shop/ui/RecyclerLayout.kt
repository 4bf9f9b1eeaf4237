/*
 * Builds a pull-to-refresh list screen: a vertical root holds a SwipeRefreshLayout, which wraps a
 * FrameLayout stacking a centred empty-state view (an image plus a no-data label) and a vertical
 * RecyclerView. Callers plug in a CategoryAdapter with setAdapter and switch between the list and
 * the empty state with setListEmpty. The empty view starts gone, so the list shows until
 * setListEmpty(true) is called.
 */
package app.shop.ui

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.FontUtils
import analytics.setGone
import analytics.setVisibleIf
import gp.m_2
import ir.mimelin.android.R
import jq.a_2
import oq.b_2
import app.category.adapter.CategoryAdapter
import splitties.views.dsl.recyclerview.R as RecyclerViewR

class RecyclerLayout(override val ctx: Context) : SwipeListView {
    private val swipeRefresh: SwipeRefreshLayout = SwipeRefreshLayout(ctx).apply {
        setColorSchemeResources(R.color.colorAccent, R.color.orange, R.color.red)
    }
    /**
     * Inflated from the recyclerview_with_scrollbars layout with no parent, then given a vertical
     * LinearLayoutManager and top padding only.
     */
    private val recyclerView: RecyclerView = ((b_2.b(ctx, 0)
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(RecyclerViewR.layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
        layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
        setPadding(0, m_2.c(context, 8), 0, 0)
    }
    private val emptyImage: ImageView = (b_2.a(ctx).a(ImageView::class.java, b_2.b(ctx, 0)) as ImageView).apply {
        id = View.NO_ID
        setImageResource(R.drawable.ic_sign)
    }
    /**
     * Depends on emptyImage being declared above it, because property initialisers run in
     * declaration order.
     */
    private val emptyView: LinearLayout = LinearLayout(b_2.b(ctx, 0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        setGone()
        addView(emptyImage, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })
        addView((b_2.a(context).a(TextView::class.java, b_2.b(context, 0)) as TextView).apply {
            id = View.NO_ID
            text = ctx.getString(R.string.no_data_found)
            textSize = 12f
            typeface = FontUtils.getFont(ctx)
            setTextColor(a_2.a(context, R.color.gray_label))
        }, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            topMargin = m_2.c(context, 10)
            gravity = Gravity.CENTER_HORIZONTAL
        })
    }

    /**
     * Runs after swipeRefresh, recyclerView and emptyView are initialised, and refreshLayout
     * returns swipeRefresh. Moving root above those properties would hand null views to addView
     * and fail.
     */
    override val root: View = LinearLayout(b_2.b(ctx, 0)).apply {
        id = View.NO_ID
        orientation = LinearLayout.VERTICAL
        refreshLayout.apply {
            addView(FrameLayout(b_2.b(context, 0)).apply {
                id = View.NO_ID
                addView(emptyView, FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    gravity = Gravity.CENTER
                })
                // Full width but wrap-content height inside the FrameLayout; it is added after the
                // empty view, so it sits above it in z-order.
                addView(recyclerView, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                })
            }, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }
        addView(refreshLayout, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    override val refreshLayout: SwipeRefreshLayout
        get() = swipeRefresh

    /**
     * Shows exactly one of the empty view and the list: true shows the empty view and hides the
     * list.
     */
    override fun setListEmpty(isListEmpty: Boolean) {
        emptyView.setVisibleIf(isListEmpty)
        recyclerView.setVisibleIf(!isListEmpty)
    }

    override fun setAdapter(adapter: CategoryAdapter) {
        recyclerView.adapter = adapter
    }
}
