package reactive

/** The name ApiService gives the observable that its non-suspend methods return. */
typealias Observable<T> = wa.g_2<T>
