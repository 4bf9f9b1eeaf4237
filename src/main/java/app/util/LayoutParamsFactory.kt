package app.util

/** Another name for [layoutparams.LayoutParamsFactory]. */
typealias LayoutParamsFactory = layoutparams.LayoutParamsFactory
