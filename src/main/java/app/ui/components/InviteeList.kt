/*
 * Draws one radio row per id and marks each row whose id equals selected. Selection stays with the
 * caller, which must pass the new id back as selected for the mark to move; duplicate ids all show
 * as marked.
 */
package app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** The user's refer ids as a single-choice list; [onSelect] gets the id tapped. */
@Composable
fun InviteeList(list: List<String>, selected: String, onSelect: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        list.forEach { id ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onSelect(id) },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The row and the radio report the same id, so a tap anywhere on the row selects
                // it.
                RadioButton(selected = id == selected, onClick = { onSelect(id) })
                Text(text = id)
            }
        }
    }
}
