package colors

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** The colour [res] resolved for [context]'s theme. */
fun colorOf(context: Context, @ColorRes res: Int): Int = ContextCompat.getColor(context, res)
