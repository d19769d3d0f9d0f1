/*
 * Renders the home screen's quick-action row of three equally weighted buttons. Each button passes
 * a fixed tab index to the onNavigateToTab callback given at construction. The class holds no
 * state of its own, and the caller decides what each index opens.
 */
package com.torverel.smartcareaiguard.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MonitorHeart
import androidx.compose.material.icons.filled.Science
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.torverel.smartcareaiguard.ui.theme.tealPrimary

/**
 * Three-button row for the quick action section of the home screen.
 * Each button switches to the tab with the given index.
 */
internal class HomeQuickActions(
    private val onNavigateToTab: (Int) -> Unit,
) {
    /**
     * Declared as a LazyItemScope extension, so it can only be called with a LazyItemScope
     * receiver, such as inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The indices are 1, 3 and 4 in button order. Because each button has weight(1f), the
            // width left after the two 10 dp gaps is split into equal thirds.
            QuickActionButton(
                icon = Icons.Default.Mic,
                label = "AI Voice\nCompanion",
                color = tealPrimary,
                onClick = { onNavigateToTab(1) },
                modifier = Modifier.weight(1f)
            )
            QuickActionButton(
                icon = Icons.Default.MonitorHeart,
                label = "Log Daily\nVitals",
                color = Color(0xFF0284C7),
                onClick = { onNavigateToTab(3) },
                modifier = Modifier.weight(1f)
            )
            QuickActionButton(
                icon = Icons.Default.Science,
                label = "Lab Report\n& Trend",
                color = Color(0xFF7C3AED),
                onClick = { onNavigateToTab(4) },
                modifier = Modifier.weight(1f)
            )
        }
    }
}
