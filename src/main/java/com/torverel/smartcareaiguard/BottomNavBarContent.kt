/*
 * Draws a five-entry bottom navigation row whose only state is the MutableIntState passed in. Each
 * entry compares that integer to its own fixed code to decide its highlighting, and writes that
 * code when tapped. Four entries go through BottomNavItem, while the center microphone entry is
 * built inline with a circular badge. From left to right the codes are 2, 4, 1, 3, 5, so the row
 * order does not follow the numbers.
 */
package com.torverel.smartcareaiguard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MonitorHeart
import androidx.compose.material.icons.filled.Science
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.ui.theme.tealPrimary
import com.torverel.smartcareaiguard.ui.theme.tealPrimaryContainer

/**
 * The caller owns selectedTab; this composable both reads and writes it, and any value outside 1
 * to 5 (for example 0) leaves no entry highlighted. Because the reads happen during composition, a
 * write from a tap recomposes the row with the new highlight.
 */
@Composable
internal fun BottomNavBarContent(
    selectedTab: MutableIntState
) {
    // navigationBarsPadding lifts the row above the system navigation bar before the fixed padding
    // applies. SpaceBetween pushes the first and last entries to the edges, and Bottom alignment
    // gives children of different heights a shared bottom edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // ── Medications ──
        BottomNavItem(
            icon = Icons.Default.MedicalServices,
            label = "Meds",
            isSelected = selectedTab.intValue == 2,
            onClick = { selectedTab.intValue = 2 }
        )

        // ── Biomarkers ──
        BottomNavItem(
            icon = Icons.Default.Science,
            label = "Biomarkers",
            isSelected = selectedTab.intValue == 4,
            onClick = { selectedTab.intValue = 4 }
        )

        // ── AI Voice Agent (center) ──
        Column(
            modifier = Modifier
                .clickable { selectedTab.intValue = 1 }
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The 52 dp circle uses the teal container color when code 1 is selected and the
            // theme's surfaceVariant otherwise.
            Box(
                modifier = Modifier
                    .size(52.dp)
                    .background(
                        color = if (selectedTab.intValue == 1) tealPrimaryContainer
                        else MaterialTheme.colorScheme.surfaceVariant,
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The icon tint uses the same selection test as the circle, pairing tealPrimary
                // with tealPrimaryContainer so that selection recolors both together.
                Icon(
                    imageVector = Icons.Default.Mic,
                    contentDescription = "AI Voice",
                    modifier = Modifier.size(28.dp),
                    tint = if (selectedTab.intValue == 1) tealPrimary
                    else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Spacer(modifier = Modifier.height(4.dp))
            // The label shows selection through color and weight: bold onSurface when selected,
            // normal onSurfaceVariant otherwise.
            Text(
                "AI Voice",
                color = if (selectedTab.intValue == 1) MaterialTheme.colorScheme.onSurface
                else MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontWeight = if (selectedTab.intValue == 1) FontWeight.Bold else FontWeight.Normal
                )
            )
        }

        // ── Vitals ──
        BottomNavItem(
            icon = Icons.Default.MonitorHeart,
            label = "Vitals",
            isSelected = selectedTab.intValue == 3,
            onClick = { selectedTab.intValue = 3 }
        )

        // ── Settings ──
        BottomNavItem(
            icon = Icons.Default.Settings,
            label = "Settings",
            isSelected = selectedTab.intValue == 5,
            onClick = { selectedTab.intValue = 5 }
        )
    }
}
