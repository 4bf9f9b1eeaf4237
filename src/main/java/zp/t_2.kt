package zp

import retrofit2.Response

/**
 * A whole HTTP response (status and body) for API methods that declare `g_2<t_2<X>>`: a non-2xx
 * status arrives as a value instead of an error.
 */
class t_2<T>(private val response: Response<T>) {

    /** The HTTP status code. */
    fun b(): Int = response.code()

    /** True for a 2xx status. */
    fun e(): Boolean = response.isSuccessful
}
