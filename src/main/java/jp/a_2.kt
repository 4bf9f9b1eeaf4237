package jp

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf

/** Shrunk intent factory: [d] makes an intent for [clazz] carrying [params] as extras. */
@Suppress("ClassName")
object a_2 {
    fun <T> d(context: Context, clazz: Class<out T>, params: Array<Pair<String, Any?>>): Intent =
        Intent(context, clazz).apply { if (params.isNotEmpty()) putExtras(bundleOf(*params)) }
}
