/*
 * Adapts a Kotlin lambda to o1.b_2, passing each c_2 to block.
 */
package app.inlineresult

import n1.c_2

class OnResultCallback(val block: (c_2) -> Unit) : o1.b_2 {
    override fun b(result: c_2) {
        block(result)
    }
}
