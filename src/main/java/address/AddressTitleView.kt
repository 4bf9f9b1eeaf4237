/*
 * View contract for address screens whose toolbar title can be changed at runtime.
 */
package address

import app.view.BaseView

interface AddressTitleView : BaseView {
    fun setToolbarTitle(title: String)
}
