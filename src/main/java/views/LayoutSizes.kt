package views

/** Layout sizes for code layouts, [dimens.LayoutSizes]. */
typealias LayoutSizes = dimens.LayoutSizes
