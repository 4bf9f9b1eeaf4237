package w

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.request.ImageRequest

/**
 * An image load request, a Coil [ImageRequest]. [a_2] builds one: `f` the data (url, uri,
 * resource, drawable), `t` the target view or `u` a callback target, `j`/`i` the placeholder,
 * `e`/`d` crossfade, `a` a header, `w` a transformation, `c` builds.
 */
class h(val request: ImageRequest) {

    class a_2(context: Context) {
        private val builder = ImageRequest.Builder(context)

        fun f(data: Any?) = apply { builder.data(data) }
        fun t(imageView: ImageView) = apply { builder.target(imageView) }
        fun u(target: y.a_2) = apply {
            builder.target(
                onStart = { target.b(it) },
                onError = { target.c(it) },
                onSuccess = { target.a(it) },
            )
        }
        fun j(placeholder: Drawable?) = apply { builder.placeholder(placeholder) }
        fun i(@DrawableRes placeholder: Int) = apply { builder.placeholder(placeholder) }
        fun e(enable: Boolean) = apply { builder.crossfade(enable) }
        fun d(durationMillis: Int) = apply { builder.crossfade(durationMillis) }
        fun a(name: String, value: String) = apply { builder.addHeader(name, value) }
        fun w(transformation: z.b_2) = apply { builder.transformations(transformation.transformation) }
        fun c(): h = h(builder.build())
    }
}
