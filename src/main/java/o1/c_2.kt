package o1

/** Listener that receives a successful activity result ([a]). */
fun interface c_2 {
    fun a(result: n1.c_2)
}
