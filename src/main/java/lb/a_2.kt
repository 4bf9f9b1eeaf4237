package lb

import io.reactivex.observers.DisposableObserver

/** An RxJava [DisposableObserver] whose `d` receives each value and `b` the completion. */
abstract class a_2<T : Any> : DisposableObserver<T>() {
    abstract fun d(response: T)

    abstract fun b()

    override fun onNext(t: T) = d(t)

    override fun onComplete() = b()
}
