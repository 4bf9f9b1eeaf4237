/*
 * Builds the main screen in code: a top column holding the app bar and a hairline divider, the
 * bottom navigation bar, and a fragment container stretched between them. Every view is created
 * eagerly as a property, in declaration order. root is declared last because it adds
 * contentLayout, bottomNav and fragmentContainer, which must already exist by then. The app bar's
 * icon opens the shop screen.
 */
package app.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.LinearLayout
import analytics.getHairlineWidth
import analytics.setGone
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentContainerView
import app.appbar.AppBarFactory
import app.appbar.ButtonFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import ir.mimelin.android.R
import ir.mimelin.android.data.model.api.shop.IdType
import ir.mimelin.android.ui.shop.self.ShopActivity
import splitties.views.dsl.constraintlayout.bottomOfParent
import splitties.views.dsl.constraintlayout.bottomToTopOf
import splitties.views.dsl.constraintlayout.constraintLayout
import splitties.views.dsl.constraintlayout.endOfParent
import splitties.views.dsl.constraintlayout.lParams
import splitties.views.dsl.constraintlayout.startOfParent
import splitties.views.dsl.constraintlayout.topOfParent
import splitties.views.dsl.constraintlayout.topToBottomOf
import splitties.views.dsl.constraintlayout.topToTopOf
import splitties.views.dsl.core.add
import splitties.views.dsl.core.verticalLayout
import splitties.views.dsl.material.MaterialComponentsStyles

class MainScreenUi(
    ctx: Context
) : MainScreenViews {

    private val context = ctx

    /**
     * Backs the Ui contract, so builders called on this object take their context from here.
     */
    override val ctx: Context get() = context
    private val rootUi = MaterialComponentsStyles(context)

    val appBarUi = AppBarFactory.create(
        ctx = this,
        rootAppBarTitle = R.string.promotion_,
        icon = 2131231109,
        onIconClick = {
            // Opens the shop on its transaction list
            if (context is Activity) {
                // Reached only for an Activity context; with any other context the icon click does
                // nothing.
                val intent = Intent(context, ShopActivity::class.java)
                intent.putExtra("t", IdType.Transaction.value)
                context.startActivity(intent)
            }
        },
        init = AppBarUiInit
    )


    /**
     * Stacks the app bar above a divider whose height is the hairline width; setGone is applied as
     * soon as the column is built.
     */
    val contentLayout: LinearLayout = verticalLayout {
        setGone()
        add(appBarUi.root, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        add(
            ButtonFactory.createSpacer(this@MainScreenUi),
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getHairlineWidth())
        )
    }


    override val bottomNav: BottomNavigationView = rootUi.bottomNavigation.default {
        // The tag lets the bar be looked up with findViewWithTag("bottomNavigationView").
        tag = "bottomNavigationView"
        labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // Unchecked items use greyish_three and checked ones pastel_orange_two, for both labels
        // and icons.
        val menuColorStateList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
            intArrayOf(
                ContextCompat.getColor(context, R.color.greyish_three),
                ContextCompat.getColor(context, R.color.pastel_orange_two)
            )
        )

        // disable elevation
        elevation = context.resources.displayMetrics.density * 0f


        itemTextColor = menuColorStateList
        itemIconTintList = menuColorStateList
        itemRippleColor = ContextCompat.getColorStateList(context, R.color.shop_navigation_bar_ripple_color)
    }

    private val ready = true

    /**
     * Fragment transactions target this container through R.id.fragmentContainer, so that id must
     * stay unique within the screen.
     */
    override val fragmentContainer = FragmentContainerView(context).apply {
        id = R.id.fragmentContainer
    }

    /**
     * contentLayout is pinned to the top and bottomNav to the bottom. The fragment container fills
     * the space between them through MATCH_CONSTRAINT on both axes.
     */
    override val root: ConstraintLayout = constraintLayout {
        add(contentLayout,
            lParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                topOfParent()
                startOfParent()
                endOfParent()
            })

        add(bottomNav,
            lParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                bottomOfParent()
                startOfParent()
                endOfParent()
            })

        // Added after bottomNav and aligned to its top edge, this hairline is drawn over the nav
        // bar's top. The nav's elevation is zero, so the bar does not rise above the line.
        add(ButtonFactory.createSpacer(this@MainScreenUi),
            lParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getHairlineWidth()) {
                topToTopOf(bottomNav)
            })

        add(fragmentContainer,
            lParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT) {
                topToBottomOf(contentLayout)
                startOfParent()
                endOfParent()
                bottomToTopOf(bottomNav)
            })
    }
}
