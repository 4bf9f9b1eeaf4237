package layout

import android.view.ViewGroup
import android.widget.RadioGroup

fun getMatchParent(): Int = ViewGroup.LayoutParams.MATCH_PARENT

/** Parameters for a row of a radio group (or any vertical linear layout) placed by [gravity]. */
fun layoutParamsWithGravity(width: Int, height: Int, gravity: Int): RadioGroup.LayoutParams =
    RadioGroup.LayoutParams(width, height).apply { this.gravity = gravity }
