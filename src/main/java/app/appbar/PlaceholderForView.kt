package app.appbar

import android.view.View

/**
 * The empty-state placeholder for a list shown inside [view]: an illustration, a title, a
 * background and a main action (e.g. contacting support) that runs [action].
 */
fun createPlaceholderForView(
    view: View,
    iconRes: Int,
    titleRes: Int,
    backgroundRes: Int,
    mainActionTextRes: Int,
    secondaryActionTextRes: Int,
    mainActionIconRes: Int,
    action: () -> Unit,
): PlaceholderView = view.context.createPlaceholder(
    icon = iconRes,
    title = titleRes,
    background = backgroundRes,
    mainActionText = mainActionTextRes,
    secondaryActionText = secondaryActionTextRes,
    mainActionIcon = mainActionIconRes,
    action = action,
)
