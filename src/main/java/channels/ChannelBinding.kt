package channels

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/** The channels tab: a pull-to-refresh list of channels. */
class ChannelBinding(override val ctx: Context) : Ui {

    val recyclerView: RecyclerView = RecyclerView(ctx).apply {
        layoutManager = LinearLayoutManager(ctx)
        clipToPadding = false
    }

    val swipeRefresh: SwipeRefreshLayout = SwipeRefreshLayout(ctx).apply {
        setColorSchemeResources(R.color.colorPrimary)
        addView(recyclerView, -1, -1)
    }

    override val root: View = swipeRefresh.apply {
        setBackgroundResource(R.color.screen_background_color)
    }
}
