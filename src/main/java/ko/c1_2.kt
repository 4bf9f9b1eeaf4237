package ko

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Coroutine dispatchers in short form: `b()` is the IO dispatcher that network paging runs on. */
object c1_2 {
    @JvmStatic fun b(): CoroutineDispatcher = Dispatchers.IO
}
