/*
 * Lets callers store a nullable string with put instead of putString.
 */
package bundles

import android.os.Bundle

fun Bundle.put(key: String, value: String?) = putString(key, value)
