/*
 * Extension that wraps any Context in a ContextProviderImpl, typed as ContextProvider.
 */
package app.shop.ui

import android.content.Context

fun Context.contextProvider(): ContextProvider = ContextProviderImpl(this)
