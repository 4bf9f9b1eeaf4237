package layouts

import android.content.Context
import app.shop.ui.CarListScreen
import app.shop.ui.CarListView

/** The two-part list screen (refresh, back) for this context. */
fun Context.createListView(): CarListScreen = CarListView(this)
