/*
 * Builds the shop profile screen: a profile header on top, a RecyclerView of profile rows below
 * it, and a floating support button at the bottom end of a CoordinatorLayout. Row clicks and
 * support clicks go to the one callback given at construction; a support click arrives as a built
 * ProfileRowModel, so it is handled like a tapped row. Scrolling the list toggles the support
 * button's state. The interface methods only forward to the adapter or the header.
 */
package shopprofile

import account.User
import analytics.FontUtils
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileItem
import app.profile.ProfileRowAdapter
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.profile.ProfileRowModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import splitties.dimensions.dip
import splitties.views.dsl.coordinatorlayout.coordinatorLayout
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.recyclerview.R as RecyclerViewR

class ShopProfileViewImpl(override val ctx: Context, onClickListener: (View, ProfileRowModel) -> Unit) : ShopProfileView {

    /**
     * The header starts with an empty edit lambda, so edit clicks do nothing until
     * setEditClickListener installs a real one.
     */
    private val header: ProfileHeaderView = ProfileHeaderViewImpl(ctx) {}

    private val adapter: ProfileRowAdapter = ProfileRowAdapter(onClickListener)

    /**
     * The list is inflated from splitties' scrollbar layout with no parent, so its layout params
     * come from the add call in root.
     */
    private val recyclerView: RecyclerView = ((ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        .inflate(RecyclerViewR.layout.recyclerview_with_scrollbars, null, false) as RecyclerView).apply {
        layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
    }

    val supportButton = ExtendedFloatingActionButton(ctx).apply {
        F()
        text = context.getString(R.string.support)
        typeface = FontUtils.getTypeface(ctx)
        textSize = 12f
        setIconResource(R.drawable.ic_fab_headphone)
        setIconTintResource(R.color.md_white_1000)
        setRippleColorResource(R.color.main_color_600)
        elevation = 0f
        backgroundTintList = ContextCompat.getColorStateList(ctx, R.color.main_color_500)
        setOnClickListener {
            // Collapse the button first, then open the support row after a short delay
            CoroutineScope(Dispatchers.Main).launch {
                y()
                delay(500)
                // The button itself is passed as the clicked view, together with a row model built
                // from the headphone icon and the support title.
                onClickListener(this@apply, ProfileRowModel(R.drawable.ic_headphone, R.string.support_title))
            }
        }
    }

    override val root = coordinatorLayout {
        layoutDirection = View.LAYOUT_DIRECTION_RTL
        add(verticalLayout {
            // The header gets 16dp side margins and a 20dp top margin, so it reads as a card inset
            // from the screen edges.
            add(header.root, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                leftMargin = dip(16)
                rightMargin = dip(16)
                topMargin = dip(20)
            })

            add(frameLayout {
                add(recyclerView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
                    gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY
                    topMargin = dip(20)
                })
            }, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }, CoordinatorLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            gravity = Gravity.NO_GRAVITY
        })

        // The button is 52dp tall, and layout gravity resolves END against the RTL direction set
        // above, so it sits at the bottom left with 16dp margins.
        add(supportButton, CoordinatorLayout.LayoutParams(WRAP_CONTENT, dip(52)).apply {
            gravity = Gravity.BOTTOM or Gravity.END

            bottomMargin = dip(16)
            marginEnd = dip(16)
        })

    }

    /**
     * This runs after root is built, because init blocks follow the property initializers declared
     * above them.
     */
    init {
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A positive dy means the content moved up under a downward scroll. dy of 0, which
                // RecyclerView reports after a layout pass, and any upward scroll take the else
                // branch.
                if (dy > 0) supportButton.y() else supportButton.F()
            }
        })
    }

    override fun setItems(list: List<ProfileItem>) {
        adapter.addItems(list)
    }

    override fun showUser(user: User) {
        header.showUser(user)
    }

    override fun setEditClickListener(onClickListener: () -> Unit) {
        header.setEditClickListener(onClickListener)
    }
}
