/*
 * Keeps the typed text in state local to the composable, so the caller never receives edits.
 */
package app.ui.fields

import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

/** A one-line text field of the invitation form that starts with [defaultValue]. */
@Composable
fun InviteTextField(modifier: Modifier = Modifier, hint: String, defaultValue: String) {
    // Keyed on defaultValue: a new default throws away what was typed and starts again from it.
    var value by remember(defaultValue) { mutableStateOf(defaultValue) }
    OutlinedTextField(
        value = value,
        onValueChange = { value = it },
        modifier = modifier,
        singleLine = true,
        label = { Text(hint) },
    )
}
