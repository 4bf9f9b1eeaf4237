package api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Installed by createCachedProtectedClient; its body matches CacheControlInterceptor line for
 * line.
 */
class CacheControlInterceptorAlt : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // The rebuilt request is discarded; the original request is sent unchanged.
        originalRequest.newBuilder()            .header("Cache-Control", "public, max-age=20")
            .build()


        return chain.proceed(originalRequest)
    }
}
