package analytics

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** [getColor] for a context instead of a view. */
fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)
