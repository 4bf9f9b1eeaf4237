package y6

/** A slider's value label, Material's [com.google.android.material.tooltip.TooltipDrawable]. */
typealias a_2 = com.google.android.material.tooltip.TooltipDrawable
