/*
 * Builds a Material app bar in code: an AppBarLayout that holds a MaterialToolbar with a centred
 * title, optional navigation and search buttons and a row of action buttons, plus a placeholder
 * frame of the same height. The init block builds the whole tree once and stores the key views in
 * lateinit fields, which the interface methods then show, hide, retint or refill. A SearchView can
 * be added to the toolbar later and is found again by its numeric id when it needs a query or has
 * to be removed. Offset changes from the AppBarLayout are passed to whatever callback is held at
 * that moment.
 */
package app.appbar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import analytics.FontUtils
import analytics.ResourceUtils
import analytics.setGone
import analytics.setVisible
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.yalantis.ucrop.R
import kotlinx.coroutines.Job
import scrolling.ScrollFlags
import splitties.dimensions.dip
import splitties.resources.color
import splitties.views.dsl.core.add
import splitties.views.dsl.core.frameLayout
import splitties.views.dsl.core.lParams
import splitties.views.dsl.core.textView
import splitties.views.dsl.core.view
import styling.ViewStyler2
import typography.ViewStyler

/**
 * Every listener and icon is optional. With no navigationIconRes but hasSearchOption true, the
 * search button also serves as navigationIcon.
 */
class AppToolbarView(
    override val ctx: Context,
    @StringRes titleRes: Int,
    @DrawableRes navigationIconRes: Int? = null,
    navigationIconClickListener: ((View) -> Unit)? = null,
    @DrawableRes actionIconRes: Int? = null,
    actionIconClickListener: ((View) -> Unit)? = null,
    var onOffsetChangeListener: ((offset: Int) -> Unit)? = null,
    hasSearchOption: Boolean = false,
    onSearchIconClickListener: (() -> Unit)? = null
) : TransactionListView {

    override val root: AppBarLayout
    override lateinit var materialToolbar: MaterialToolbar
    lateinit var appBarLayout: AppBarLayout
    override lateinit var actionIconsLayout: LinearLayout
    override lateinit var emptyAppBarLayout: FrameLayout
    /**
     * Declared before init, so it is still false when init reads it. Only setLoadingVisible
     * changes it afterwards.
     */
    var isExtended: Boolean = false

    private lateinit var titleView: TextView
    private lateinit var navigationIcon: MaterialButton

    /**
     * Uses isInitialized so callers get null instead of the exception a lateinit read throws when
     * neither a navigation icon nor a search button was built.
     */
    override val backIcon: MaterialButton? get() = if (::navigationIcon.isInitialized) navigationIcon else null

    init {
        root = view<AppBarLayout> appBar@{
            ViewStyler2.style(this, 2131099873)
            // RTL makes START the right edge, so the navigation and search buttons sit on the
            // right and END (the action row) on the left.
            layoutDirection = View.LAYOUT_DIRECTION_RTL
            translationZ = 0F
            outlineProvider = null
            elevation = 0f
            addOnOffsetChangedListener { _, verticalOffset ->
                onOffsetChangeListener?.invoke(verticalOffset)
            }

            add(view<MaterialToolbar> {
                materialToolbar = this
                tag = "ToolbarTag"
                setContentInsetsAbsolute(0, 0)
                add(frameLayout {
                    id = R.id.app_bar

                    add(textView {
                        titleView = this
                        ViewStyler.applyTextStyle(this)
                        textSize = 16f
                        setSingleLine()
                        ellipsize = TextUtils.TruncateAt.END
                        setTextColor(color(R.color.colorSurface))
                        setText(titleRes)
                        typeface = FontUtils.getTypeface(context)
                    }, lParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
                        // Equal 56dp margins keep the title clear of a 16dp-inset 40dp button on
                        // either side, so it stays centred.
                        rightMargin = dip(56)
                        leftMargin = dip(56)
                        gravity = Gravity.CENTER_VERTICAL
                    })

                    if (navigationIconRes != null) {
                        add(materialButton(
                            buttonIconRes = navigationIconRes,
                            color = R.color.colorSurface,
                            buttonPadding = dip(16),
                            fillColor = android.R.color.transparent
                        ).apply {
                            // Qualified with this@AppToolbarView because inside apply this is the
                            // MaterialButton.
                            this@AppToolbarView.navigationIcon = this
                            setOnClickListener(navigationIconClickListener)
                        }, lParams(dip(40), dip(40)) {
                            marginStart = dip(16)
                            gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        })
                    }

                    if (hasSearchOption) {
                        add(materialButton(
                            buttonIconRes = R.drawable.ic_search,
                            color = R.color.colorSurface,
                            buttonPadding = dip(16),
                            fillColor = android.R.color.transparent,
                            strokeColor = R.color.cardViewSecondaryOutline
                        ).apply {
                            id = R.id.search_view
                            // Only used as navigationIcon when no navigation icon was given above.
                            if (navigationIconRes == null) this@AppToolbarView.navigationIcon = this
                            setOnClickListener {
                                onSearchIconClickListener?.invoke()
                            }
                        }, lParams(dip(40), dip(40)) {
                            // 64dp is the navigation button's 16dp inset plus its 40dp width plus
                            // an 8dp gap, so the search button sits beside it.
                            marginStart = dip(64)
                            gravity = Gravity.START or Gravity.CENTER_VERTICAL
                        })
                    }

                    add(view(::LinearLayout, R.id.button_layout_container) {
                        actionIconsLayout = this
                        // Its own children are laid out LTR even though the bar is RTL;
                        // setActionIcons relies on this order.
                        layoutDirection = View.LAYOUT_DIRECTION_LTR
                    }, lParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {
                        width = ViewGroup.LayoutParams.WRAP_CONTENT
                        height = ViewGroup.LayoutParams.WRAP_CONTENT
                        gravity = Gravity.END or Gravity.CENTER_VERTICAL
                        marginStart = dip(16)
                    })
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                })
            }, AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                scrollFlags = ScrollFlags.defaultFor(this@appBar)
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // This assignment replaces the value set from ScrollFlags.defaultFor above, so the
                // bar scrolls away, returns on any upward scroll and snaps fully in or out.
                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            })

            // Determine the height of the title bar
            val tv = TypedValue()
            // actionBarSize from the theme is converted with the display density. If the theme
            // does not resolve it, 56dp is used instead, e.g. 168px at density 3.
            val height =
                if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                    // use this height
                    TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
                } else {
                    // use a default height
                    dip(56)
                }
            appBarLayout = this

            // A blank frame with the toolbar's height. setLoadingVisible swaps it with the toolbar
            // so the app bar keeps its height.
            add(frameLayout {
                emptyAppBarLayout = this
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))

            // isExtended is false here, so the bar starts with the toolbar shown and the
            // placeholder gone.
            if (isExtended) materialToolbar.setGone()
            else materialToolbar.setVisible()
            if (isExtended) emptyAppBarLayout.setVisible() else emptyAppBarLayout.setGone()
            // Runs after actionIconsLayout is assigned above, which setActionButton needs.
            if (actionIconRes != null) setActionButton(actionIconRes, actionIconClickListener)
        }
    }

    override fun setTitle(title: String) = titleView.setText(title)

    override fun setTitleColor(color: Int) {
        titleView.setTextColor(titleView.context.color(color))
    }

    override fun setSearchQuery(query: String) {
        // Looks up the SearchView that showConfirmation adds under this id; it is a no-op if none
        // exists. Passing true submits the query, so SearchQueryListener.onQueryTextSubmit calls
        // onQueryChanged and clears focus, and requestFocus then takes focus back.
        materialToolbar.findViewById<SearchView>(2131363031)?.setQuery(query, true)
        materialToolbar.findViewById<SearchView>(2131363031)?.requestFocus()
    }

    override fun setBackgroundColor2(color: Int) {
        // Despite its name, this only tints the navigationIcon, and it throws if no navigation or
        // search button was built.
        navigationIcon.iconTint = ColorStateList.valueOf(color)
    }

    override fun setLoadingVisible(value: Boolean) {
        if (value) {
            materialToolbar.setGone()
            emptyAppBarLayout.setVisible()
        } else {
            materialToolbar.setVisible()
            emptyAppBarLayout.setGone()
        }
        // Records the state so isExtended tells callers which of the two views is showing.
        isExtended = value
    }

    override fun showSuccess() {
        actionIconsLayout.removeAllViews()
    }

    override fun setActionButton(@DrawableRes iconRes: Int, listener: ((View) -> Unit)?) {
        // Clearing first means only one action button is ever present after this call.
        actionIconsLayout.removeAllViews()

        actionIconsLayout.addView(
            materialButton(
                buttonIconRes = iconRes,
                color = R.color.colorSurface,
                buttonPadding = dpToPx(16),
                fillColor = android.R.color.transparent
            ).apply {
                setOnClickListener(listener)
            },
            ViewGroup.LayoutParams(dpToPx(40), dpToPx(40))
        )
    }

    override fun setActionIcons(icons: List<Drawable>, listener: ((MaterialButton) -> Unit)?) {
        actionIconsLayout.removeAllViews()
        // The row is LTR, so adding in reverse shows the list backwards. For example, [A, B, C] is
        // added C, B, A and appears left to right as C B A.
        for (drawable in icons.reversed()) {
            actionIconsLayout.addView(
                materialButton(
                    color = R.color.colorSurface,
                    buttonPadding = dpToPx(16),
                    fillColor = android.R.color.transparent
                ).apply {
                    icon = drawable
                    iconSize = ResourceUtils.toPx(24)
                    // A null tint keeps each drawable's own colours rather than tinting them like
                    // the other buttons.
                    iconTint = null
                    // The callback receives the clicked button itself, so one listener can tell
                    // the icons apart.
                    setOnClickListener { listener?.invoke(this) }
                },
                ViewGroup.MarginLayoutParams(dpToPx(40), dpToPx(40))
            )
        }
    }

    override fun setOnRetryListener(listener: ((View) -> Unit)?) {
        // Replaces the navigation (or search) button's click listener, dropping the one set in
        // init.
        navigationIcon.setOnClickListener { listener?.invoke(it) }
    }

    override fun hideNavigationIcon() {
        navigationIcon.setGone()
    }

    override fun showNoInternet() = actionIconsLayout.setVisible()
    override fun showProgress() = actionIconsLayout.setGone()
    override fun hideProgress() {
        // Removes the view carrying the SearchView id from the toolbar frame. One call removes
        // only the first match.
        materialToolbar.findViewById<FrameLayout>(R.id.app_bar)
            .removeView(materialToolbar.findViewById<View>(2131363031))
    }

    override fun hideEmptyState() {
        try {
            // Hides the search button if it exists; any exception is swallowed.
            materialToolbar.findViewById<MaterialButton>(R.id.search_view)?.setGone()
        } catch (e: Exception) {
        }
    }

    override fun clearSearch() {
        try {
            // The opposite of hideEmptyState: shows the search button again; failures are ignored.
            materialToolbar.findViewById<MaterialButton>(R.id.search_view)?.setVisible()
        } catch (e: Exception) {
        }
    }

    override fun showConfirmation(
        defaultQuery: String,
        onQueryChanged: (input: String, shouldFind: Boolean) -> Unit
    ) {
        // Every call adds another SearchView to this frame. Nothing here removes an earlier one
        // except hideProgress.
        materialToolbar.findViewById<FrameLayout>(R.id.app_bar).apply {
            layoutDirection = View.LAYOUT_DIRECTION_RTL

            var job: Job? = null
            add(SearchView(context).apply {
                // The query is submitted before the listener is attached below, so this initial
                // submit never reaches onQueryChanged.
                setQuery(defaultQuery, true)
                // The same id that setSearchQuery and hideProgress use to find this view.
                id = 2131363031
                // Not iconified, so the field opens expanded instead of as a single search icon.
                isIconified = false
                background = GradientDrawable().apply {
                    cornerRadius = dip(7).toFloat()
                    setColor(Color.WHITE)
                }
                queryHint = context.getString(R.string.searching_title)

                findViewById<ImageView>(androidx.appcompat.R.id.search_button)?.apply {
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_search
                        )
                    )
                }

                // The inner text field is aligned to the view's end with RTL direction to match
                // the bar, and its compound drawables are cleared.
                findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
                    ?.apply {
                        clearFocus()
                        this.textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                        this.textDirection = View.TEXT_DIRECTION_ANY_RTL
                        this.setCompoundDrawables(null, null, null, null)
                    }

                findViewById<ImageView>(R.id.search_mag_icon)?.apply {
                    setImageDrawable(null)
                }
                findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)?.apply {
                    setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_close
                        )
                    )
                }
                // A transparent plate removes the default underline so that only the white rounded
                // background shows.
                findViewById<View>(androidx.appcompat.R.id.search_plate)
                    .setBackgroundColor(Color.TRANSPARENT)

                setOnQueryTextListener(
                    AppToolbarView.SearchQueryListener(
                        job = job,
                        onQueryChanged = onQueryChanged,
                        searchView = this
                    )
                )
            }, lParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(34)) {
                // Same 64dp start offset as the search button, so the field starts beside the
                // navigation button, 34dp tall.
                marginStart = dip(64)

                gravity = Gravity.CENTER_VERTICAL

                marginEnd = dip(16)
            })
        }
    }

    /**
     * Implements both the framework and the AppCompat query listener interfaces with the same two
     * methods, so one object serves either kind of SearchView.
     */
    class SearchQueryListener(
        private val job: Job?,
        private val onQueryChanged: (String, Boolean) -> Unit,
        private val searchView: SearchView
    ) : android.widget.SearchView.OnQueryTextListener, SearchView.OnQueryTextListener {
        /**
         * A null query is ignored, but true is still returned so the SearchView takes no default
         * submit action. For a real query, any job is cancelled, the text is reported with
         * shouldFind true, and focus leaves the field.
         */
        override fun onQueryTextSubmit(query: String?): Boolean {
            query?.let {
                job?.cancel()
                onQueryChanged.invoke(it, true)
                searchView.clearFocus()
            }
            return true
        }

        /**
         * Typing changes nothing: only a submit reaches onQueryChanged.
         */
        override fun onQueryTextChange(newText: String?): Boolean {
            return true
        }
    }
}
