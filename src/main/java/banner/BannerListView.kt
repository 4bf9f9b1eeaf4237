/*
 * Contract for views that draw a list of elements, such as BannerGridView.
 */
package banner

import ir.mimelin.android.data.model.api.element.Element

interface BannerListView : oq.a_2 {

    fun showElements(elements: List<Element>);

}
