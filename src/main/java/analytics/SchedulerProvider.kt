package analytics

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The RxJava schedulers the presenters hand to `subscribeOn`/`observeOn`. One instance app-wide;
 * the other names callers use are the same schedulers under the name they were called by.
 */
@Singleton
class SchedulerProvider @Inject constructor() {

    fun io(): Scheduler = Schedulers.io()

    fun ui(): Scheduler = AndroidSchedulers.mainThread()

    fun computation(): Scheduler = Schedulers.computation()

    fun ioScheduler(): Scheduler = io()

    fun scheduler(): Scheduler = io()

    fun ioToMainObservableScheduler(): Scheduler = io()

    fun applySchedulers(): Scheduler = io()
}
