package dimens

import splitties.views.dsl.core.Ui

/** Dimensions for code-built UIs: [dp] converts with the UI's own context. */
object UiDimens {
    fun dp(ui: Ui, value: Int): Int = ui.dp(value)
}
