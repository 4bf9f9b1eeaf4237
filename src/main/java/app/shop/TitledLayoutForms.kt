package app.shop

import android.content.Context
import androidx.annotation.ColorInt

/** [create] in the (context, …) form the showcase adapter calls it in. */
fun create(ctx: Context, title: String, @ColorInt primaryColor: Int): TitleView = ctx.create(title, primaryColor)
