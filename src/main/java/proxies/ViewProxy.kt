package proxies

import android.view.View

/** A styleable target: the [view] and the object ([proxy]) that styles are applied through. */
open class ViewProxy<P, V : View>(val proxy: P, val view: V)
