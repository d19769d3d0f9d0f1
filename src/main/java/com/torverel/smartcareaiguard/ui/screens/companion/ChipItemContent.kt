/*
 * Renders one suggestion chip by index as a rounded surface whose label, when tapped, is sent to
 * the view model as a chat message.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.ui.MainViewModel

internal class ChipItemContent(private val items: List<String>, private val viewModel: MainViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Looks up the chip string for this position, so the index must fall within items.
        val chip = items[index]
        // The whole surface is clickable, so tapping anywhere on the chip sends its exact string,
        // unchanged, through sendChatMessage.
        Surface(
            modifier = Modifier.clickable { viewModel.sendChatMessage(chip) },
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surfaceVariant
        ) {
            // The padding sits inside the clickable surface, so it also enlarges the tap area
            // around the label.
            Text(chip, Modifier.padding(horizontal = 12.dp, vertical = 6.dp), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.labelSmall)
        }
    }
}
