package app.shop.ui

import android.content.Context

/** The checkout list's section title with its icon ([IconTitleView]). */
fun createTitleIconView(context: Context): TitleIconView = IconTitleView(context)
