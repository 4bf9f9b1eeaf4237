package app.appbar

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ir.mimelin.android.R
import splitties.views.dsl.core.Ui

/**
 * Builds the screens' app bars ([AppToolbarView]): a title, a back button when a back action is
 * given, and optionally an action icon or the search button. Also builds the floating profit
 * (markup) badge of the payment screens.
 */
object AppBarFactory {

    /** Back arrow; the bars are right-to-left, so "back" points right. */
    private val BACK_ICON = R.drawable.ic_arrow_forward_24dp

    @JvmStatic
    fun create(
        context: Context,
        @StringRes titleRes: Int = 0,
        @StringRes title: Int = titleRes,
        @StringRes titleResId: Int = title,
        onBackClick: (() -> Unit)? = null,
        navigationOnClickListener: (() -> Unit)? = null,
        onLeftClickListener: (() -> Unit)? = null,
        adminClickListener: (() -> Unit)? = null,
        storeClickListener: (() -> Unit)? = null,
        showSearchButton: Boolean = false,
    ): TransactionListView {
        val back = onBackClick ?: navigationOnClickListener ?: onLeftClickListener ?: adminClickListener
        return AppToolbarView(
            context,
            titleResId,
            navigationIconRes = back?.let { BACK_ICON },
            navigationIconClickListener = back?.let { action -> { _: View -> action() } },
            hasSearchOption = showSearchButton,
            onSearchIconClickListener = storeClickListener,
        )
    }

    /** The main screen's bar: a title and one action icon; [init] configures it once built. */
    @JvmStatic
    fun create(
        ctx: Ui,
        @StringRes rootAppBarTitle: Int,
        @DrawableRes icon: Int,
        onIconClick: () -> Unit,
        init: (TransactionListView) -> Unit,
    ): TransactionListView = AppToolbarView(
        ctx.ctx,
        rootAppBarTitle,
        actionIconRes = icon,
        actionIconClickListener = { onIconClick() },
    ).also(init)

    /** The floating profit badge; tapping it reports the current markup key. */
    @JvmStatic
    fun create(context: Context, onMarkupClick: (String) -> Unit): ExtendedToolbarContract =
        ProfitMarkupView(context, onMarkupClick)

    @JvmStatic
    fun createAppBar(context: Context, @StringRes titleRes: Int, onBackClick: (() -> Unit)? = null): TransactionListView =
        create(context, titleRes, onBackClick = onBackClick)

    @JvmStatic
    fun createToolbar(context: Context, @StringRes titleRes: Int): TransactionListView = create(context, titleRes)

    /** A bar for [view]'s screen, with an optional action icon on the far side. */
    @JvmStatic
    fun createToolbar(
        view: Ui,
        @StringRes titleRes: Int,
        @DrawableRes rightButtonIcon: Int? = null,
        rightButtonClick: (() -> Unit)? = null,
    ): TransactionListView = AppToolbarView(
        view.ctx,
        titleRes,
        actionIconRes = rightButtonIcon,
        actionIconClickListener = rightButtonClick?.let { action -> { _: View -> action() } },
    )
}
