package za

/** A subscription handle, the RxJava [io.reactivex.disposables.Disposable]. */
typealias b_2 = io.reactivex.disposables.Disposable
