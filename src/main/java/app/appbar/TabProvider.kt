package app.appbar

import android.view.View
import com.google.android.material.floatingactionbutton.FloatingActionButton

/** The income tabs have no floating action: the button stays hidden on every page. */
object TabProvider : (FloatingActionButton, Int) -> Unit {
    override fun invoke(fab: FloatingActionButton, position: Int) {
        fab.visibility = View.GONE
    }
}
