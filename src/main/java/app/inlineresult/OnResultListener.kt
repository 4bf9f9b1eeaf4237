/*
 * Adapts a Kotlin lambda to the imported ResultListener, passing each c_2 to block.
 */
package app.inlineresult

import n1.c_2
import o1.c_2 as ResultListener

class OnResultListener(val block: (c_2) -> Unit) : ResultListener {

    override fun a(result: c_2) {
        block(result)
    }
}
