package effects

import androidx.compose.ui.graphics.Color

/** How a highlighted (selected or loading) composable is drawn over; see `placeholder.highlight`. */
interface Highlight {
    /** Colour of the moving band. */
    val color: Color

    /** Time for the band to cross the element once, in milliseconds. */
    val durationMillis: Int

    companion object
}
