/*
 * Draws one full-width row with a 30dp icon, a 12dp gap and a 14sp dark grey title, aligned to the
 * start edge and centred vertically. isSelected turns on the shimmer highlight for both the icon
 * and the text, and also fixes the text width at 120dp.
 */
package app.ui.components

import analytics.getYekanFont
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import effects.Highlight
import placeholder.highlight
import placeholder.shimmer

@Composable
fun Title(title: String, iconId: Int, isSelected:Boolean,modifier: Modifier) {
    Box(
        modifier = modifier.fillMaxWidth(),
        content = {
        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Color.Unspecified leaves the drawable's own colours untinted. The title doubles as
            // the content description, so screen readers announce the same text.
            Icon(
                modifier = Modifier
                    .size(30.dp)
                    .highlight(
                        enable = isSelected,
                        shimmer = Highlight.shimmer(),
                    ),
                painter = painterResource(id = iconId),
                tint = Color.Unspecified,
                contentDescription = title,
            )
            Spacer(Modifier.width(12.dp))
            // When selected, the fixed 120dp width gives the highlighted text a stable box. When
            // not selected, Dp.Unspecified lets the text take its natural width.
            Text(
                text = title,
                modifier = Modifier
                    .highlight(
                        enable = isSelected,
                        shimmer = Highlight.shimmer(),
                    )
                    .width(if (isSelected) 120.dp else Dp.Unspecified),
                fontSize = 14.sp,
                color = Color(0xFF333333),
                textAlign = TextAlign.Start,
                fontFamily = getYekanFont(LocalContext.current)?.let { FontFamily(it) }

            )

        }
    })
}
