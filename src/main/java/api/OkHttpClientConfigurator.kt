package api

import analytics.Logger
import okhttp3.OkHttpClient

/**
 * The setup shared by the three OkHttp clients of ApiHelperImpl; it runs first on each builder.
 * It logs every exchange and then applies [extraSetup] steps, where a run or test adds what its
 * environment needs (for example trust for a local server's certificate).
 */
object OkHttpClientConfigurator {

    val extraSetup = mutableListOf<(OkHttpClient.Builder) -> Unit>()

    fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builder.addInterceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            Logger.d("Api: ${request.method} ${request.url} -> ${response.code}")
            response
        }
        extraSetup.forEach { it(builder) }
        return builder
    }
}
