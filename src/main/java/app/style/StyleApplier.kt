/*
 * Applies a Style to one view through a fixed sequence of hooks that subclasses override. apply
 * runs beforeApply when the style asks for it, then, only if styleAttributes is non-null, obtains
 * a typed array for them, lets prepareTypedArray adjust it, hands it to the AttributeApplier or
 * else applyDirectly, and recycles it. Two appliers are equal when runtime class, proxy and view
 * all match.
 */
package app.style

import android.view.View
import androidx.annotation.StyleRes
import androidx.annotation.UiThread
import proxies.ViewProxy
import styles.Style
import styles.StyleBuilder
import typedarrays.TypedArrayWrapper

@UiThread
abstract class StyleApplier<P, V : View>(val proxy: P, val view: V) {

    var applier: AttributeApplier? = null

    /**
     * Null by default, so a subclass that doesn't override it gets only beforeApply from apply.
     */
    open val styleAttributes: IntArray?
        get() = null

    open val defaultStyleAttributes: IntArray?
        get() = null

    constructor(proxy: ViewProxy<out P, out V>) : this(proxy.proxy, proxy.view)

    fun applyStyleRes(@StyleRes styleRes: Int) {
        apply(StyleBuilder(styleRes))
    }

    open fun apply(style: Style) {
        if (style.needsBeforeApply()) beforeApply(style)
        styleAttributes?.also { attributes ->
            val context = view.context
            val typedArray = style.obtainTypedArray(context, attributes)
            prepareTypedArray(style, typedArray)
            // A custom applier, when set, replaces the default attribute handling
            applier?.applyAttributes(view, style, attributes, defaultStyleAttributes, typedArray)
                    ?: applyDirectly(style, typedArray)
            typedArray.recycle()
        }
    }

    open fun beforeApply(style: Style) {

    }

    open fun applyDirectly(style: Style, typedArray: TypedArrayWrapper) {

    }

    open fun prepareTypedArray(style: Style, typedArray: TypedArrayWrapper) {

    }

    interface AttributeApplier {
        fun applyAttributes(view: View, style: Style, attributes: IntArray, attributesWithDefaultValue: IntArray?, typedArray: TypedArrayWrapper)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as StyleApplier<*, *>

        if (proxy != other.proxy) return false
        if (view != other.view) return false
        return true
    }

    /**
     * P has no bound, so proxy may be null and then counts as 0.
     */
    override fun hashCode(): Int = 31 * (proxy?.hashCode() ?: 0) + view.hashCode()
}
