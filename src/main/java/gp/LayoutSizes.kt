package gp

/** Another name for [dimens.LayoutSizes]. */
typealias LayoutSizes = dimens.LayoutSizes
