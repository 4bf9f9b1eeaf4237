package utils

import android.os.Bundle

/** Collects analytics event parameters into a [Bundle]. */
class EventParamsBuilder {
    private val bundle = Bundle()

    fun put(key: String, value: String?) = apply { bundle.putString(key, value) }

    fun putString(key: String, value: String?) = put(key, value)

    fun build(): Bundle = Bundle(bundle)
}
