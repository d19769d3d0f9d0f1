/*
 * Draws the send icon, tinted white when the shared text input holds non-blank text and tinted
 * with the theme outline color otherwise.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class SendIcon(private val textInput: MutableState<String>) {
    @Composable
    operator fun invoke() {
        // Reading textInput.value here makes the icon recompose whenever the input changes;
        // whitespace-only text such as three spaces counts as blank.
        Icon(Icons.AutoMirrored.Filled.Send, "Send", tint = if (textInput.value.isNotBlank()) Color.White else MaterialTheme.colorScheme.outline)
    }
}
