/*
 * Builds a bare horizontal scroll view for layouts assembled in code, with no attributes set.
 */
package layout

import android.content.Context
import android.widget.HorizontalScrollView

/** View constructors for code layouts. */
object AnkoViewFactories {
    @JvmStatic fun horizontalScrollViewFactory(context: Context): HorizontalScrollView = HorizontalScrollView(context)
}
