/*
 * A view whose title text and optional icon can be swapped by resource.
 */
package app.shop

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import views.BaseView

interface TitleView : BaseView {
    fun setTitleAndIcon(@StringRes title: Int, @DrawableRes icon: Int?)
}
