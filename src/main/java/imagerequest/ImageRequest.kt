package imagerequest

import android.content.Context
import android.widget.ImageView

/** Builds Coil image requests: what to load ([Builder.data]) and where to show it. */
object ImageRequest {
    class Builder(context: Context) {
        private val builder = coil.request.ImageRequest.Builder(context)

        fun data(data: Any?): Builder = apply { builder.data(data) }

        fun target(imageView: ImageView): Builder = apply { builder.target(imageView) }

        fun build(): coil.request.ImageRequest = builder.build()
    }
}
