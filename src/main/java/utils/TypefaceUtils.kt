package utils

import analytics.FontUtils
import android.content.Context
import android.graphics.Typeface

/** The app's medium-weight font. */
fun mediumTypeface(context: Context): Typeface? = FontUtils.medium(context)
