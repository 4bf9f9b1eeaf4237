/*
 * A LinearLayout subclass that adds no behaviour of its own.
 */
package ir.mimelin.android.ui.widgets

import android.content.Context
import android.widget.LinearLayout

class MarkUpView(context: Context) : LinearLayout(context)
