/*
 * Builds the app's Material 3 theme from one fixed light colour scheme, and every screen wrapped
 * in SmartCareTheme reads its colours from it. The four public colours are top-level so other code
 * can use the same values directly.
 */
package com.torverel.smartcareaiguard.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val tealPrimary = Color(0xFF0D9488)
val tealPrimaryContainer = Color(0xFFCCFBF1)
val safeGreen = Color(0xFF16A34A)
val alertEmergencyRed = Color(0xFFDC2626)

/**
 * Only the listed roles are set, so every other role keeps the lightColorScheme default.
 */
private val SmartCareColors = lightColorScheme(
    primary = tealPrimary,
    onPrimary = Color.White,
    primaryContainer = tealPrimaryContainer,
    onPrimaryContainer = Color(0xFF134E4A),
    secondary = safeGreen,
    error = alertEmergencyRed
)

@Composable
fun SmartCareTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = SmartCareColors, content = content)
}
