package buttonstyles

import android.content.Context
import splitties.views.dsl.material.ButtonMaterialComponentsStyles

/** The context carrying the Material button styles. */
val ButtonMaterialComponentsStyles.styledContext: Context get() = styledCtx
