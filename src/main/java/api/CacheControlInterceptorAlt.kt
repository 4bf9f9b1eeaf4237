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

        // The request is rebuilt with a Cache-Control header and sent in place of the original.
        val request = originalRequest.newBuilder()            .header("Cache-Control", "public, max-age=20")
            .build()


        return chain.proceed(request)
    }
}
