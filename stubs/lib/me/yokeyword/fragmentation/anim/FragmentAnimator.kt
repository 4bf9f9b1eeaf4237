// Stand-in for the Fragmentation library's FragmentAnimator (not served here): the four animation
// resources of a fragment transaction (0 = none).
package me.yokeyword.fragmentation.anim

open class FragmentAnimator(
    var enter: Int = 0,
    var exit: Int = 0,
    var popEnter: Int = 0,
    var popExit: Int = 0,
)
