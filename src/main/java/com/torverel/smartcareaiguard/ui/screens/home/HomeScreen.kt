/*
 * Builds the home tab as one LazyColumn fed by the view model's profile and medication flows.
 * HomeScreen collects both, formats today's date on each composition and creates the quick action
 * and today section objects, then draws each one's Content inside its own list item. Tab changes
 * leave through onNavigateToTab. QuickActionButton draws a single action tile and
 * MedicationTodayCard a single medication row, and each one only passes its taps to the callbacks
 * it is given.
 */
package com.torverel.smartcareaiguard.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.components.EmergencyCallHeaderBanner
import com.torverel.smartcareaiguard.ui.theme.alertEmergencyRed
import com.torverel.smartcareaiguard.ui.theme.safeGreen
import com.torverel.smartcareaiguard.ui.theme.tealPrimary
import com.torverel.smartcareaiguard.util.LocalizationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The home tab: the credit balance, the emergency call banner, the quick actions and the first
 * medications of the day.
 */
@Composable
fun HomeScreen(viewModel: MainViewModel, onNavigateToTab: (Int) -> Unit, modifier: Modifier = Modifier) {
    // Recomposes the screen whenever the profile emits; the credits, the doctor details and the
    // language all come from it.
    val profile by viewModel.userProfile.collectAsState()
    // Passed on as the State itself; HomeTodaySection reads its value.
    val medications = viewModel.allMedications.collectAsState()
    // Every localized label on the tab uses this code.
    val lang = profile.language
    // The same form and locale as TransCareRepository.markMedicationTaken writes into
    // lastTakenDate, so the two compare as plain strings.
    val todayDateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    // Both section objects are created again on each recomposition and get everything they use up
    // front; their Content is drawn inside the list below.
    val quickActions = HomeQuickActions(onNavigateToTab)
    val todaySection = HomeTodaySection(lang, onNavigateToTab, medications, todayDateStr, viewModel)

    // Each section is a single item, so the 16 dp spacing falls between sections and not inside
    // them.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Credit balance with the store button
        item {
            Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Joins the localized label and the number, so a balance of 5 shows as the
                    // label, a colon and 5.
                    Text(
                        text = "${LocalizationHelper.getString("credits_available", lang)}: ${profile.credits}",
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    // The button only asks the view model to open the store; the balance shown
                    // here changes only through a new profile value.
                    TextButton(onClick = { viewModel.openCreditStore() }) {
                        Text(
                            text = LocalizationHelper.getString("buy_credits", lang),
                            style = MaterialTheme.typography.labelLarge,
                            color = tealPrimary
                        )
                    }
                }
                // Below 3 credits a lab report scan is no longer possible.
                if (profile.credits < 3) {
                    // With 2 credits the warning shows; with 3 it does not.
                    Text(
                        text = LocalizationHelper.getString("low_credits_warning", lang),
                        style = MaterialTheme.typography.bodySmall,
                        color = alertEmergencyRed
                    )
                }
            }
        }

        item {
            // The banner gets the doctor's name and phone straight from the profile, with the
            // language for its own labels.
            EmergencyCallHeaderBanner(profile.doctorName, profile.doctorPhone, lang)
        }

        // with() makes the section object the receiver, so its Content runs inside this item.
        item { with(quickActions) { Content() } }

        item { with(todaySection) { Content() } }

        // Leaves room below the last card at the end of the scroll.
        item { Spacer(modifier = Modifier.height(8.dp)) }
    }
}

/**
 * One quick action tile: the icon over a label, both in the given colour on a light tint of it.
 */
@Composable
internal fun QuickActionButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The whole tile is the click target, and its background is the given colour at 12% alpha, so
    // each tile takes a pale shade of its own colour.
    Card(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = color.copy(alpha = 0.12f))
    ) {
        // fillMaxWidth lets the column centre the icon and label across the full card, whatever
        // width the caller gives the tile.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 14.dp, horizontal = 6.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The label below already names the action.
            Icon(imageVector = icon, contentDescription = null, tint = color, modifier = Modifier.size(28.dp))
            Spacer(modifier = Modifier.height(6.dp))
            // Centred so that a label wrapping to two lines stays balanced under the icon.
            Text(
                text = label,
                style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                color = color,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * One medication on the home screen: name, dosage and time, the taken state or a button to mark
 * it taken, and a button that speaks the reminder.
 */
@Composable
internal fun MedicationTodayCard(med: Medication, isTaken: Boolean, lang: String, onTake: () -> Unit, onSpeak: () -> Unit) {
    // One row on surfaceVariant: the details on the left, then the speak button, then the taken
    // state or the mark taken button.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column the width left after the buttons, so a long name
            // wraps instead of pushing them off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = med.name,
                    style = MaterialTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onSurface
                )
                Text(
                    text = med.dosage,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Text(
                    text = med.getFormattedTime(),
                    style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.SemiBold),
                    color = tealPrimary
                )
            }
            // Shown whether or not the dose is taken, so the reminder can be heard again.
            IconButton(onClick = onSpeak) {
                Icon(imageVector = Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Speak", tint = tealPrimary)
            }
            // The caller decides isTaken; the card only picks which view to show.
            if (isTaken) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = null,
                        tint = safeGreen,
                        modifier = Modifier.size(18.dp)
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = LocalizationHelper.getString("taken_today", lang),
                        style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold),
                        color = safeGreen
                    )
                }
            } else {
                // onTake belongs to the caller; the card switches to the taken view only once
                // isTaken comes back true.
                Button(
                    onClick = onTake,
                    colors = ButtonDefaults.buttonColors(containerColor = tealPrimary),
                    shape = RoundedCornerShape(10.dp)
                ) {
                    Text(LocalizationHelper.getString("mark_taken", lang), style = MaterialTheme.typography.labelMedium)
                }
            }
        }
    }
}
