package za

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The presenters' subscription container, an RxJava [CompositeDisposable]: `b` (or `add`) keeps a
 * subscription, `d` disposes all of them.
 */
class a_2 {
    private val disposables = CompositeDisposable()

    fun b(disposable: Disposable): Boolean = disposables.add(disposable)

    fun add(disposable: Disposable): Boolean = disposables.add(disposable)

    fun d() = disposables.dispose()
}
