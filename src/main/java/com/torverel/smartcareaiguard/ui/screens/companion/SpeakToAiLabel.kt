/*
 * Shows the localized prompt for speaking to the AI, in the outline color and body-medium style.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.torverel.smartcareaiguard.util.LocalizationHelper

internal class SpeakToAiLabel(private val lang: String) {
    @Composable
    operator fun invoke() {
        // The text comes from LocalizationHelper using the "speak_to_ai" key and the language
        // passed in at construction.
        Text(LocalizationHelper.getString("speak_to_ai", lang), color = MaterialTheme.colorScheme.outline, style = MaterialTheme.typography.bodyMedium)
    }
}
