package hg

import androidx.annotation.StringRes
import ir.mimelin.android.ui.main.sections.showcase.main.ShowCaseItemModel

/** A row of a showcase grid; [id] keeps rows apart. */
abstract class ShowcaseItem(val id: Float) {
    /** A service tile. */
    class Item(id: Float, val model: ShowCaseItemModel) : ShowcaseItem(id)

    /** Empty space [height] pixels high across the grid. */
    class Spacing(id: Float, val height: Int) : ShowcaseItem(id)

    /** A section title across the grid. */
    class Header(id: Float, @StringRes val titleRes: Int) : ShowcaseItem(id)
}
