package ir.mimelin.android.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import analytics.FontUtils
import analytics.dp
import ir.mimelin.android.R

/**
 * A tile for one document to upload: its label, and once picked, the picture. Tapping the tile
 * runs the listener, which starts picking the file.
 */
class UploadFileView(context: Context) : FrameLayout(context) {

    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val labelView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 13f
        typeface = FontUtils.getTypeface(context)
        setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary))
        setBackgroundColor(Color.argb(200, 255, 255, 255))
        setPadding(4.dp, 4.dp, 4.dp, 4.dp)
    }

    var text: CharSequence
        get() = labelView.text
        set(value) {
            labelView.text = value
        }

    init {
        minimumHeight = 120.dp
        background = GradientDrawable().apply {
            cornerRadius = 8.dp.toFloat()
            setStroke(1.dp, ContextCompat.getColor(context, R.color.divider))
        }
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(labelView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun setListener(listener: () -> Unit) = setOnClickListener { listener() }

    /** Shows the picked picture; null shows none. */
    fun setImageUri(uri: Uri?) = imageView.setImageURI(uri)
}
