package appbar

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import ir.mimelin.android.R

/** A collapsing-screen app bar: a toolbar with a title, a back arrow and room for action buttons. */
class AppBarLayoutUi(context: Context, @StringRes title: Int, navClick: () -> Unit) {

    /** Where the screen puts its action buttons (the toolbar's far side). */
    val actionsContainer: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    val toolbar: MaterialToolbar = MaterialToolbar(context).apply {
        setTitle(title)
        setNavigationIcon(R.drawable.ic_arrow_forward_24dp)
        setNavigationOnClickListener { navClick() }
        addView(actionsContainer, androidx.appcompat.widget.Toolbar.LayoutParams(
            androidx.appcompat.widget.Toolbar.LayoutParams.WRAP_CONTENT,
            androidx.appcompat.widget.Toolbar.LayoutParams.MATCH_PARENT,
            Gravity.END,
        ))
    }

    val root: View = AppBarLayout(context).apply {
        addView(toolbar, AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT))
    }
}

/** The app bar titled [title]; [navClick] runs on the back arrow, [actions] adds the buttons. */
fun Context.appBarLayoutUi(
    @StringRes title: Int,
    navClick: () -> Unit,
    actions: AppBarLayoutUi.() -> Unit = {},
): AppBarLayoutUi = AppBarLayoutUi(this, title, navClick).apply(actions)
