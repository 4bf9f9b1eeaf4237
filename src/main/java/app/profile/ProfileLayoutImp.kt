/*
 * Builds the profile screen in code: a right-to-left ConstraintLayout with a vertical column (user
 * card, role card, row list) and a floating exit button pinned bottom-end. List rows and the exit
 * button report to the same onClickListener. The button passes itself and an exit ProfileRowModel,
 * so the caller tells them apart by the model. Scrolling the list down calls y() on the button;
 * any other scroll calls F(). The bind methods pass data straight to the child views.
 */
package app.profile

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.getAppTypeface
import app.data.User
import app.data.UserRoleState
import app.shop.ui.createCartEditView
import app.shop.ui.createUserRoleView
import app.views.layoutMatchParent
import app.views.layoutWrapContent
import app.views.setBackgroundColorByRes
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import ir.mimelin.android.R
import ir.mimelin.android.ui.shop.profile.ProfileRowModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import splitties.dimensions.dip
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.core.add
import splitties.views.dsl.core.inflate
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.linearLayout
import splitties.views.dsl.core.matchParent
import splitties.views.dsl.core.wrapContent

class ProfileLayoutImp(
    override val ctx: Context,
    onClickListener: (View, ProfileRowModel) -> Unit,
    onUserRoleListener: () -> Unit
) :
    ProfileLayout {
    /**
     * The user card gets an empty action here; its edit click is wired later through
     * setOnUserRoleClick.
     */
    private val profileBinding = ctx.createCartEditView {}
    private val userRoleBinding = ctx.createUserRoleView(onUserRoleListener)
    private val adapter = ProfileRowAdapter(onClickListener)
    /**
     * Inflated from the Splitties scrollbar layout; the vertical manager stacks rows top to
     * bottom.
     */
    private val recyclerView =
        ctx.inflate<RecyclerView>(splitties.views.dsl.recyclerview.R.layout.recyclerview_with_scrollbars) {
            layoutManager = LinearLayoutManager(null, RecyclerView.VERTICAL, false)
            bringToFront()
        }
    private val fab: ExtendedFloatingActionButton =
        ExtendedFloatingActionButton(ctx).apply {
            F()
            text = context.getString(2131952022)
            typeface = getAppTypeface(ctx)
            textSize = 12.0f
            setIconResource(2131231400)
            setIconTintResource(2131099926)
            setRippleColorResource(R.color.colorPrimaryButtonRipple)
            elevation = 0.0f
            backgroundTintList = ContextCompat.getColorStateList(ctx, 2131099895)
            // Runs on the main dispatcher. It calls y() first, waits 500 ms, then reports the exit
            // row, so the caller hears of the click half a second after y().
            setOnClickListener {
                CoroutineScope(Dispatchers.Main).launch {
                    y()
                    delay(500)
                    onClickListener(
                        this@apply,
                        ProfileRowModel(R.drawable.profile_ic_exit, R.string.exit)
                    )
                }
            }
        }

    override val root: ConstraintLayout =
        ctx.constraintLayout {
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            setBackgroundColorByRes(2131099922)
            add(linearLayout {
                orientation = LinearLayout.VERTICAL
                bringToFront()
                // Only the bottom padding is replaced, with 2dp; the other sides keep their
                // current values.
                setPadding(paddingLeft, paddingTop, paddingRight, dip(2))
                addView(
                    profileBinding.root,
                    LinearLayout.LayoutParams(layoutMatchParent, layoutWrapContent).apply {
                        topMargin = dip(16)
                        leftMargin = dip(16)
                        rightMargin = dip(16)
                    }
                )
                addView(userRoleBinding.root, lParams(matchParent, wrapContent) {
                    topMargin = dip(16)
                    leftMargin = dip(16)
                    rightMargin = dip(16)
                }
                )
                addView(
                    recyclerView,
                    lParams(matchParent, wrapContent) {
                        topMargin = dip(16)
                    }
                )
            }, lParams(matchParent, matchParent))
            // Width wraps the text and height is fixed at 52dp. The button is pinned 20dp from the
            // parent's bottom and end, and end is the left side in RTL.
            fab.run {
                addView(this, lParams(wrapContent, dip(52)) {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    bottomMargin = dip(20)
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    marginEnd = dip(20)
                })
            }
            recyclerView.run {
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // A positive dy means the user scrolled down. A dy of 0 or less, including
                        // calls with no movement, takes the F() branch.
                        if (dy > 0) fab.y()
                        else fab.F()
                    }
                })
            }
        }

    override fun submitList(list: List<ProfileItem>) {
        // The adapter is reassigned on every call before the rows go to addItems.
        recyclerView.adapter = adapter
        adapter.addItems(list)
    }

    override fun bindUser(user: User) {
        profileBinding.bindUser(user)
    }

    override fun setOnUserRoleClick(onClickListener: () -> Unit) {
        // The given action goes to the user card's edit control, not to the role card.
        profileBinding.setEditClickListener(onClickListener)
    }

    override fun bindUserRoleState(state: UserRoleState.Role.Group.Item) {
        userRoleBinding.onRoleSelected(state)
    }
}
