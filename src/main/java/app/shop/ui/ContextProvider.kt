package app.shop.ui

import android.content.Context

/** Hands out the context it was made with. */
interface ContextProvider {
    val context: Context
}

class ContextProviderImpl(override val context: Context) : ContextProvider
