package dimensions

/** Standard layout sizes ([dimens.LayoutSizes]). */
typealias LayoutSizes = dimens.LayoutSizes
