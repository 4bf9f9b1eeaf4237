package factories

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

/** Builds constraint layouts for layouts written in code. */
object ConstraintLayoutFactories {
    fun factory(context: Context): ConstraintLayout = ConstraintLayout(context)
}
