package zp

import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/** A built Retrofit instance (shrunk name); [b_2] builds one. */
class u_2 private constructor(private val retrofit: Retrofit) {

    /** Creates the implementation of the service interface [service]. */
    fun <T> b(service: Class<T>): T = retrofit.create(service)

    /** Retrofit.Builder: c = baseUrl, g = client, b = addConverterFactory, a = addCallAdapterFactory, e = build. */
    class b_2 {
        private val builder = Retrofit.Builder()

        fun c(baseUrl: String): b_2 = apply { builder.baseUrl(baseUrl) }

        fun g(client: OkHttpClient): b_2 = apply { builder.client(client) }

        fun b(factory: Converter.Factory): b_2 = apply { builder.addConverterFactory(factory) }

        fun a(factory: CallAdapter.Factory): b_2 = apply { builder.addCallAdapterFactory(factory) }

        fun e(): u_2 = u_2(builder.build())
    }
}
