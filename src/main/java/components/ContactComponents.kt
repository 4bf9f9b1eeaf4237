/*
 * Draws contact-picker rows and chips in Compose. ContactRow lays out the private Avatar, a title
 * and subtitle column and a check box, or grey placeholders while loading; the row click and the
 * check box both go through one toggle lambda, so the selection rule sits in one place. Avatar
 * loads the photo through Coil inside produceState. ContactChip stands alone: a rounded grey row
 * whose close icon calls back.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * A contact row: avatar ([profileImage], or the title's first letter on [chipColor]), title,
 * subtitle and a check box. A tap asks [canSelect] with the new value and, when allowed, reports it
 * to [onCheckedChange]; with [enableLock] false the row cannot be changed. [isLoading] draws grey
 * bars instead (the placeholder while contacts load).
 */
@Composable
fun ContactRow(
    title: String,
    subtitle: String,
    isSelected: Boolean = false,
    chipColor: Color = Color.LightGray,
    profileImage: String? = null,
    canSelect: (Boolean) -> Boolean = { true },
    enableLock: Boolean = true,
    isLoading: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
) {
    // This only asks for a change, because the caller owns the state and must pass the new
    // isSelected back. canSelect gets the value the row would take, for example true when the row
    // is currently unchecked, so the caller can refuse it.
    val toggle = {
        if (enableLock && !isLoading && canSelect(!isSelected)) onCheckedChange(!isSelected)
    }
    // clickable comes before padding, so the padded area is tappable too.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(enabled = enableLock && !isLoading) { toggle() }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (isLoading) {
            Box(Modifier.size(40.dp).background(Color(0xFFEFEFEF), CircleShape))
            Spacer(Modifier.width(12.dp))
            Column {
                Box(Modifier.width(120.dp).height(12.dp).background(Color(0xFFEFEFEF), RoundedCornerShape(4.dp)))
                Spacer(Modifier.height(8.dp))
                Box(Modifier.width(80.dp).height(10.dp).background(Color(0xFFEFEFEF), RoundedCornerShape(4.dp)))
            }
            // Ends the Row content early, so no avatar, text or check box is composed under the
            // placeholders.
            return@Row
        }
        Avatar(title, chipColor, profileImage)
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the text the leftover width, which pushes the check box to the row's
        // end.
        Column(Modifier.weight(1f)) {
            Text(text = title, fontSize = 14.sp)
            Text(text = subtitle, fontSize = 12.sp, color = Color.Gray)
        }
        // The box's own value is ignored, so the canSelect gate in toggle applies to this path
        // too.
        Checkbox(checked = isSelected, onCheckedChange = { toggle() }, enabled = enableLock)
    }
}

/** A small rounded chip: [leadingIcon], [content] and a close icon that runs [close]. */
@Composable
fun ContactChip(
    close: () -> Unit,
    modifier: Modifier = Modifier,
    leadingIcon: @Composable () -> Unit = {},
    content: @Composable RowScope.() -> Unit,
) {
    // The caller's modifier comes first, so any padding it adds lies outside the grey background.
    Row(
        modifier = modifier.background(Color(0xFFEFEFEF), RoundedCornerShape(12.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leadingIcon()
        content()
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = null,
            modifier = Modifier.size(16.dp).clickable { close() },
        )
        Spacer(Modifier.width(4.dp))
    }
}

/** The contact's photo loaded with Coil, or its first letter on [color] while none is shown. */
@Composable
private fun Avatar(name: String, color: Color, photo: String?) {
    val context = LocalContext.current
    // Keyed on photo, so a changed URL starts a new load. The state starts at null, so the letter
    // shows until a bitmap arrives.
    val bitmap by produceState<ImageBitmap?>(null, photo) {
        if (photo != null) {
            val result = context.imageLoader.execute(ImageRequest.Builder(context).data(photo).build())
            // A failed request gives no SuccessResult, so the cast yields null and the letter
            // stays.
            value = (result as? SuccessResult)?.drawable?.toBitmap()?.asImageBitmap()
        }
    }
    // Copied to a local so the null check can smart-cast it.
    val image = bitmap
    Box(Modifier.size(40.dp).clip(CircleShape).background(color), contentAlignment = Alignment.Center) {
        if (image != null) {
            Image(image, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.size(40.dp))
        } else {
            // An empty name gives an empty string, which leaves only the coloured circle.
            Text(name.firstOrNull()?.toString() ?: "", color = Color.White)
        }
    }
}
