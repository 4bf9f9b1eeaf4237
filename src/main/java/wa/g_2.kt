package wa

import api.DisposableObserverAdapter
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The observable type every non-suspend ApiService method returns (shrunk name; `reactive.Observable`
 * is the same type): an RxJava 2 Observable ([source]) with the operators the callers use. The call
 * adapter from `aq.g_2.d()` builds it, and the request runs when it is subscribed.
 */
class g_2<T>(internal val source: Observable<T>) {

    /**
     * Runs the request on [scheduler] and delivers its result and errors on the main thread, where
     * the callers' observers touch their views.
     */
    fun g(scheduler: Scheduler): g_2<T> =
        g_2(source.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread()))

    /** The same as [g]: the request runs on [scheduler], the result arrives on the main thread. */
    fun subscribeOn(scheduler: Scheduler): g_2<T> = g(scheduler)

    /** Resubscribes up to [times] more times after an error before passing it on. */
    fun k(times: Long): g_2<T> = g_2(source.retry(times))

    /** Subscribes [observer] and returns it, so a disposable observer can be kept and disposed. */
    fun <E : Observer<in T>> s(observer: E): E = source.subscribeWith(observer)

    /** Subscribes the adapter's observer and returns the adapter, which is the subscription. */
    fun s(adapter: DisposableObserverAdapter<in T>): DisposableObserverAdapter<in T> =
        adapter.also { source.subscribe(it.observer) }

    /** Subscribes a [DisposableObserver] (which is both an Observer and a Disposable) and returns it. */
    fun <E : DisposableObserver<in T>> s(observer: E): E = source.subscribeWith(observer)

    /**
     * The form used when the subscriber is passed as its subscription handle (a [Disposable]):
     * an adapter or an Observer is subscribed as by the other [s]; the handle is
     * returned either way.
     */
    @Suppress("UNCHECKED_CAST")
    fun s(disposable: Disposable): Disposable = disposable.also {
        when (it) {
            is DisposableObserverAdapter<*> -> source.subscribe((it as DisposableObserverAdapter<in T>).observer)
            is Observer<*> -> source.subscribe(it as Observer<in T>)
        }
    }

    fun subscribeWith(adapter: DisposableObserverAdapter<in T>): DisposableObserverAdapter<in T> = s(adapter)
}
