/*
 * Builds the home screen's medications block from a State-held list: a header row with a count
 * link, then either a placeholder card or cards for up to three medications. A shown card is
 * marked taken by comparing its last-taken date with todayDateStr. Its take and speak actions go
 * straight to MainViewModel, while navigation is delegated to onNavigateToTab.
 */
package com.torverel.smartcareaiguard.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.theme.tealPrimary
import com.torverel.smartcareaiguard.util.LocalizationHelper

/**
 * Medications section header plus either a placeholder card or
 * the first three per-medication cards.
 */
internal class HomeTodaySection(
    private val lang: String,
    private val onNavigateToTab: (Int) -> Unit,
    private val medications: State<List<Medication>>,
    private val todayDateStr: String,
    private val viewModel: MainViewModel,
) {
    /**
     * Must be called with a LazyItemScope receiver, such as inside a lazy list item block.
     */
    @Composable
    fun LazyItemScope.Content() {
        // Reading medications.value during composition makes this section recompose
        // whenever the list state changes.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The title comes from LocalizationHelper using the "nav_meds" key and the lang passed
            // at construction.
            Text(
                text = LocalizationHelper.getString("nav_meds", lang),
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onSurface
            )
            // The count is the size of the whole list, not the number of cards shown, so five
            // medications read "See All (5)" while only three cards appear. Tapping it opens tab
            // 2.
            Text(
                text = "See All (${medications.value.size})",
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                color = tealPrimary,
                modifier = Modifier.clickable { onNavigateToTab(2) }
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        // An empty list shows one card with fixed text in place of the card column.
        if (medications.value.isEmpty()) {
            Card(
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
                shape = RoundedCornerShape(12.dp),
                content = {
                    Text(
                        text = "No medications added yet",
                        modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            )
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
                // take(3) keeps list order and works on shorter lists, so two medications give two
                // cards and five give the first three.
                medications.value.take(3).forEach { med ->
                    val isTakenToday = med.lastTakenDate == todayDateStr
                    // Both callbacks capture this med, so each card marks or speaks its own
                    // medication through the view model.
                    MedicationTodayCard(
                        med = med,
                        isTaken = isTakenToday,
                        lang = lang,
                        onTake = { viewModel.markMedicationTaken(med) },
                        onSpeak = { viewModel.testSpeakMedication(med) }
                    )
                }
            }
        }
    }
}
