package kp

import android.widget.RadioGroup

/** Sets [listener] to run with the group and the checked id whenever the checked button changes. */
fun RadioGroup.d(listener: (RadioGroup, Int) -> Unit) = setOnCheckedChangeListener(listener)
