// Stand-in for the splitties views-dsl-material library (not served here): Material views and the
// unelevated button styles the app calls.
@file:Suppress("unused", "NOTHING_TO_INLINE")

package splitties.views.dsl.material

import android.content.Context
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import splitties.views.dsl.core.NO_THEME
import splitties.views.dsl.core.Ui
import splitties.views.dsl.core.view

inline fun Context.materialCardView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: MaterialCardView.() -> Unit = {}): MaterialCardView =
    view(::MaterialCardView, id, theme, initView)
inline fun View.materialCardView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: MaterialCardView.() -> Unit = {}) = context.materialCardView(id, theme, initView)
inline fun Ui.materialCardView(id: Int = View.NO_ID, theme: Int = NO_THEME, initView: MaterialCardView.() -> Unit = {}) = ctx.materialCardView(id, theme, initView)

/** Views of [ctx] made with Material Components styles. */
class MaterialComponentsStyles(ctx: Context) {
    val button = ButtonMaterialComponentsStyles(ctx)
    val bottomNavigation = BottomNavigationMaterialComponentsStyles(ctx)
}

/** BottomNavigationViews in the theme's Material bottom-navigation style. */
class BottomNavigationMaterialComponentsStyles(private val ctx: Context) {
    fun default(id: Int = View.NO_ID, initView: BottomNavigationView.() -> Unit = {}): BottomNavigationView =
        BottomNavigationView(ctx).apply { this.id = id }.apply(initView)
}

inline val Context.materialStyles: MaterialComponentsStyles get() = MaterialComponentsStyles(this)

/**
 * MaterialButtons in the Material unelevated styles. The style attributes of [R.attr] are looked up
 * in a theme overlay ([R.style.SplittiesMaterialButtonStyles]) that points them at the styles.
 */
class ButtonMaterialComponentsStyles(ctx: Context) {
    val styledCtx: Context = ContextThemeWrapper(ctx, R.style.SplittiesMaterialButtonStyles)

    fun styledButton(styleAttr: Int, id: Int, initView: MaterialButton.() -> Unit): MaterialButton =
        MaterialButton(styledCtx, null, styleAttr).apply { this.id = id }.apply(initView)

    fun unelevated(id: Int = View.NO_ID, initView: MaterialButton.() -> Unit = {}) =
        styledButton(R.attr.Widget_MaterialComponents_Button_UnelevatedButton, id, initView)

    /** The unelevated style with the icon's padding. */
    fun unelevatedWithIcon(id: Int = View.NO_ID, initView: MaterialButton.() -> Unit = {}) =
        styledButton(R.attr.Widget_MaterialComponents_Button_UnelevatedButton_Icon, id, initView)

    /** A filled button without elevation: the same unelevated style. */
    fun filledUnelevated(id: Int = View.NO_ID, initView: MaterialButton.() -> Unit = {}) = unelevated(id, initView)
}
