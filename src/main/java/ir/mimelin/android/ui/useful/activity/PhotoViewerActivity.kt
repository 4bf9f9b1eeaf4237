/*
 * A full-window ImageView on black fits the picture inside the screen and closes the activity when
 * tapped.
 */
package ir.mimelin.android.ui.useful.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import coil.load
import ir.mimelin.android.ui.base.view.BaseActivity

/** Shows the picture at the `param_url` extra full screen; a tap closes it. */
class PhotoViewerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this).apply {
            setBackgroundColor(Color.BLACK)
            scaleType = ImageView.ScaleType.FIT_CENTER
            setOnClickListener { finish() }
        }
        setContentView(imageView)
        // Without the extra nothing is loaded and only the black screen shows; a tap still closes
        // it.
        intent?.getStringExtra(EXTRA_URL)?.let { imageView.load(it) }
    }

    companion object {
        const val EXTRA_URL = "param_url"
    }
}
