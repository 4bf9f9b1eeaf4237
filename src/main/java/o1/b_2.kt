package o1

/** Further callback for a successful activity result ([b]). */
fun interface b_2 {
    fun b(result: n1.c_2)
}
