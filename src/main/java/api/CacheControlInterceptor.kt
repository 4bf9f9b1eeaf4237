package api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Installed by createProtectedClient after the header interceptor, so the request it receives
 * already carries protectedHeader.
 */
class CacheControlInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // The rebuilt request is discarded; the original request is sent unchanged.
        originalRequest.newBuilder()
            .header("Cache-Control", "public, max-age=20")
            .build()


        return chain.proceed(originalRequest)
    }
}
