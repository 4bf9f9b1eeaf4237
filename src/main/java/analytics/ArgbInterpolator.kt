package analytics

import android.animation.ArgbEvaluator

/** Blends [startColor] into [endColor]: [interpolate] at 0 gives the start, at 1 the end. */
class ArgbInterpolator(private val startColor: Int, private val endColor: Int) {

    private val evaluator = ArgbEvaluator()

    fun interpolate(fraction: Float): Int = evaluator.evaluate(fraction.coerceIn(0f, 1f), startColor, endColor) as Int
}
