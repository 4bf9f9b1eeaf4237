/*
 * Screen with an app bar above a container that holds MyTicketFragment, the list of the user's
 * tickets. The back button closes the activity.
 */
package ir.mimelin.android.ui.evrato.flight.self

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.appbar.AppBarFactory
import dagger.hilt.android.AndroidEntryPoint
import ir.mimelin.android.R
import ir.mimelin.android.ui.base.view.BaseActivity
import ir.mimelin.android.ui.evrato.flight.myTickets.MyTicketFragment

/**
 * The flights showcase: the user's tickets ([MyTicketFragment]), from which a new flight search
 * starts.
 */
@AndroidEntryPoint(BaseActivity::class)
class PlaneTicketActivity : Hilt_PlaneTicketActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = AppBarFactory.create(this, R.string.my_tickets, onBackClick = { finish() })
        // Given a fixed id so the fragment manager can place the fragment here and restore it into
        // the same container.
        val container = FrameLayout(this).apply { id = R.id.container }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar.root, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // Only on first creation; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(container.id, MyTicketFragment()).commit()
        }
    }
}
