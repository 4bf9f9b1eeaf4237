package w

/** A running image load, the Coil [coil.request.Disposable]: `dispose()` cancels it. */
typealias d_2 = coil.request.Disposable
