package sq

import android.content.Context
import splitties.views.dsl.material.ButtonMaterialComponentsStyles

/**
 * Shrunk form of splitties' styled-context wrapper: [a] wraps a context in the theme overlay that
 * resolves the Material button style attributes (Widget_MaterialComponents_Button_*).
 */
@Suppress("ClassName")
object b_2 {
    fun a(ctx: Context): Context = ButtonMaterialComponentsStyles(ctx).styledCtx
}
