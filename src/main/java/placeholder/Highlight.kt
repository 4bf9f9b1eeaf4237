/*
 * Gives Compose elements a shimmer highlight: shimmer builds a Highlight holding a band colour and
 * a sweep duration. When enabled, the highlight modifier runs an endless linear 0-to-1 animation
 * and draws a gradient band over the content at that progress.
 */
package placeholder

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import effects.Highlight

/** A shimmer: a light band that sweeps across the element. */
fun Highlight.Companion.shimmer(
    color: Color = Color.White.copy(alpha = 0.6f),
    durationMillis: Int = 1200,
): Highlight = object : Highlight {
    override val color = color
    override val durationMillis = durationMillis
}

/** While [enable], draws [shimmer]'s moving band over this element's content. */
fun Modifier.highlight(enable: Boolean, shimmer: Highlight): Modifier = if (!enable) this else composed {
    // Reading value here recomposes on each animation frame, so the draw block below sees the new
    // progress.
    val progress = rememberInfiniteTransition(label = "highlight").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(shimmer.durationMillis, easing = LinearEasing), RepeatMode.Restart),
        label = "highlightProgress",
    ).value
    drawWithContent {
        drawContent()
        // The band is half the width, and the gradient runs from x-band to x+band, one width
        // centred on x. x goes from -band to width+band, so the sweep starts and ends wholly off
        // the element; e.g. width 200 gives x from -100 to 300.
        val band = size.width / 2
        val x = -band + (size.width + 2 * band) * progress
        drawRect(
            Brush.linearGradient(
                listOf(Color.Transparent, shimmer.color, Color.Transparent),
                start = Offset(x - band, 0f),
                end = Offset(x + band, 0f),
            ),
        )
    }
}
