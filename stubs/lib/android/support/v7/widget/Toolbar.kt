/*
 * Stand-in for the pre-AndroidX support library's Toolbar, which uCrop 2.2.0's crop screen names in
 * its layout and code (no Jetifier here): AndroidX's Toolbar under the old name.
 */
package android.support.v7.widget

import android.content.Context
import android.util.AttributeSet

open class Toolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.Toolbar(context, attrs)
