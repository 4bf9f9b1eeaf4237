/*
 * View contract that exposes a title, an icon and two Material buttons to callers.
 */
package app.appbar

import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.button.MaterialButton

interface TransactionDetailView : oq.a_2 {
    val titleView: TextView
    val iconView: ImageView
    val actionButton: MaterialButton
    val secondaryButton: MaterialButton
}
