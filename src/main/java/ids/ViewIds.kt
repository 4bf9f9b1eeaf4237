package ids

import android.view.View
import viewids.obtainId

/**
 * View ids for layouts built in code: constraints name views by id, so a view without one gets a
 * generated id on first use.
 */
object ViewIds {

    fun getOrCreateId(view: View): Int = view.obtainId()

    fun ensureId(view: View): Int = view.obtainId()

    fun existingOrNewId(view: View): Int = view.obtainId()

    fun idOf(view: View): Int = view.obtainId()

    fun generate(): Int = View.generateViewId()

    fun next(): Int = View.generateViewId()
}
