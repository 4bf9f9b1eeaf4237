package app.views

import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

const val layoutMatchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val layoutWrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Sets the drawable resource [resId] as the background. */
fun View.setBackgroundByRes(resId: Int) = setBackgroundResource(resId)

/** Sets the colour resource [colorRes] as the background colour. */
fun View.setBackgroundColorByRes(colorRes: Int) = setBackgroundColor(ContextCompat.getColor(context, colorRes))
