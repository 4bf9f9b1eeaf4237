package placeholder

import android.content.Context
import app.appbar.PlaceholderView
import app.appbar.createPlaceholder as createAppPlaceholder

/** The empty-state placeholder with an illustration, a title and a main action running [action]. */
fun createPlaceholder(
    context: Context,
    assetRes: Int,
    titleRes: Int,
    backgroundRes: Int,
    mainActionTextRes: Int,
    secondaryActionTextRes: Int,
    mainActionIconRes: Int,
    action: () -> Unit,
): PlaceholderView = context.createAppPlaceholder(
    icon = assetRes,
    title = titleRes,
    background = backgroundRes,
    mainActionText = mainActionTextRes,
    secondaryActionText = secondaryActionTextRes,
    mainActionIcon = mainActionIconRes,
    action = action,
)
