package ir.mimelin.android.helper

import ir.mimelin.android.R
import me.yokeyword.fragmentation.anim.FragmentAnimator

/** Fragments slide in from the side and slide back out the same way when popped. */
class HorizontalAnimator : FragmentAnimator(
    R.anim.slide_in_right,
    R.anim.slide_out_left,
    R.anim.slide_in_left,
    R.anim.slide_out_right,
)
