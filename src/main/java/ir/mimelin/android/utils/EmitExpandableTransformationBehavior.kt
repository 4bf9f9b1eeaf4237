package ir.mimelin.android.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.expandable.ExpandableWidget
import com.google.android.material.transformation.ExpandableBehavior

/**
 * Shows the view it is set on while the floating button it is anchored to is expanded and hides
 * it when the button collapses, fading between the two.
 */
@Suppress("DEPRECATION")
class EmitExpandableTransformationBehavior(context: Context, attrs: AttributeSet? = null) :
    ExpandableBehavior(context, attrs) {

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean =
        dependency is ExpandableWidget && (child.layoutParams as? CoordinatorLayout.LayoutParams)?.anchorId == dependency.id

    override fun onExpandedStateChange(dependency: View, child: View, expanded: Boolean, animated: Boolean): Boolean {
        child.animate().cancel()
        if (expanded) {
            child.visibility = View.VISIBLE
            child.alpha = if (animated) 0f else 1f
            if (animated) child.animate().alpha(1f).setDuration(DURATION_MS).start()
        } else if (animated) {
            child.animate().alpha(0f).setDuration(DURATION_MS).withEndAction { child.visibility = View.INVISIBLE }.start()
        } else {
            child.visibility = View.INVISIBLE
        }
        return true
    }

    private companion object {
        const val DURATION_MS = 150L
    }
}
