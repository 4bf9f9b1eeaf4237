package aq

import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import retrofit2.CallAdapter
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Call adapter factory (shrunk name) for API methods returning `wa.g_2<X>`: the request runs
 * through RxJava 2's Observable when subscribed. `wa.g_2<zp.t_2<X>>` yields the whole response
 * (status included) instead of failing on a non-2xx status.
 */
class g_2 private constructor() : CallAdapter.Factory() {

    private val rx = RxJava2CallAdapterFactory.create()

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != wa.g_2::class.java) return null
        val item = getParameterUpperBound(0, returnType as ParameterizedType)
        val wholeResponse = getRawType(item) == zp.t_2::class.java
        val rxItem = if (wholeResponse) {
            TypeToken.getParameterized(Response::class.java, getParameterUpperBound(0, item as ParameterizedType)).type
        } else item
        @Suppress("UNCHECKED_CAST")
        val delegate = rx.get(TypeToken.getParameterized(Observable::class.java, rxItem).type, annotations, retrofit)
            as CallAdapter<Any, Observable<Any>>
        return object : CallAdapter<Any, Any> {
            override fun responseType(): Type = delegate.responseType()

            override fun adapt(call: retrofit2.Call<Any>): Any {
                val observable = delegate.adapt(call)
                return if (wholeResponse) {
                    wa.g_2(observable.map { zp.t_2(it as Response<*>) })
                } else wa.g_2(observable)
            }
        }
    }

    companion object {
        /** The factory to pass to `u_2.b_2().a(...)`. */
        fun d(): CallAdapter.Factory = g_2()
    }
}
