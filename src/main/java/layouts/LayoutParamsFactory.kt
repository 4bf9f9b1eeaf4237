package layouts

/** [layoutparams.LayoutParamsFactory] under the name some screens import. */
typealias LayoutParamsFactory = layoutparams.LayoutParamsFactory
