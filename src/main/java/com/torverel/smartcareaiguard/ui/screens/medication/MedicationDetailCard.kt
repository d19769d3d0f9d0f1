/*
 * Draws one medication's full card and its action row from plain values and callbacks, so the card
 * holds no state and calls nothing itself. MedicationDetailCard lays out the name with its
 * category tag, the dosage, the time, the instructions when there are any, the streak and the
 * voice alert note. Below them it shows either the taken state with an undo or the mark taken
 * button, and last a row of four equal actions. Every tap goes straight to its callback, and
 * CardActionButton is the slim text button used for those four actions.
 */
package com.torverel.smartcareaiguard.ui.screens.medication

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.ui.theme.alertEmergencyRed
import com.torverel.smartcareaiguard.ui.theme.safeGreen
import com.torverel.smartcareaiguard.ui.theme.tealPrimary
import com.torverel.smartcareaiguard.ui.theme.tealPrimaryContainer
import com.torverel.smartcareaiguard.util.LocalizationHelper

/**
 * One medication on the medications screen: its details, the taken state with mark taken or undo,
 * and the edit, delete, postpone and skip actions.
 */
@Composable
fun MedicationDetailCard(
    item: Medication,
    isTakenToday: Boolean,
    lang: String,
    onTakenClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onPostponeClick: () -> Unit,
    onSkipClick: () -> Unit,
    onUntakeClick: () -> Unit
) {
    // 16 dp corners on surfaceVariant set the card apart from the screen; the column inside
    // carries all the padding.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The name takes weight(1f), so a long name wraps while the category tag stays at the
            // right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = item.name,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier.weight(1f)
                )
                // The category text in teal on the light container colour, padded into a small
                // tag.
                Surface(color = tealPrimaryContainer, shape = RoundedCornerShape(8.dp)) {
                    Text(
                        text = item.category,
                        style = MaterialTheme.typography.labelSmall,
                        color = tealPrimary,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                    )
                }
            }
            Text(
                text = item.dosage,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )

            Spacer(modifier = Modifier.height(6.dp))
            // A clock icon beside the time text that Medication formats itself.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Schedule, contentDescription = null, tint = tealPrimary, modifier = Modifier.size(16.dp))
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    text = item.getFormattedTime(),
                    style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),
                    color = tealPrimary
                )
            }
            // Instructions are optional, so an empty one leaves no blank line.
            if (item.instructions.isNotBlank()) {
                Text(
                    text = item.instructions,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
            // Built as label, colon, count and unit: a streakDays of 5 gives the med_streak text,
            // ": 5 " and then the days text, and a streak of 0 shows as 0.
            Text(
                text = "${LocalizationHelper.getString("med_streak", lang)}: ${item.streakDays} ${LocalizationHelper.getString("days", lang)}",
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.padding(top = 4.dp)
            )
            // Shown only while voice alerts are on; when they are off nothing takes its place.
            if (item.voiceAlertEnabled) {
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(top = 4.dp)) {
                    Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = null, tint = safeGreen, modifier = Modifier.size(14.dp))
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        text = LocalizationHelper.getString("voice_alert_active", lang),
                        style = MaterialTheme.typography.labelSmall,
                        color = safeGreen
                    )
                }
            }

            Spacer(modifier = Modifier.height(10.dp))
            // Taken today: the state with an undo; otherwise the button that marks it taken.
            if (isTakenToday) {
                // The text takes weight(1f), which pushes Undo to the right edge.
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.CheckCircle, contentDescription = null, tint = safeGreen, modifier = Modifier.size(18.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = LocalizationHelper.getString("taken_today", lang),
                        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold),
                        color = safeGreen,
                        modifier = Modifier.weight(1f)
                    )
                    // Undo appears only in the taken state and calls onUntakeClick.
                    TextButton(onClick = onUntakeClick) { Text("Undo", color = tealPrimary) }
                }
            } else {
                // Full width, so the main daily action is the largest target on the card.
                Button(
                    onClick = onTakenClick,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = tealPrimary),
                    shape = RoundedCornerShape(10.dp)
                ) { Text(LocalizationHelper.getString("mark_taken", lang)) }
            }

            // Separates the daily taken state from the actions that change the medication itself.
            HorizontalDivider(modifier = Modifier.padding(vertical = 6.dp))
            // Four equal buttons with slim padding so the labels fit one line on a narrow screen.
            Row(modifier = Modifier.fillMaxWidth()) {
                // Each weight(1f) gives one quarter of the row, in the order edit, postpone, skip,
                // delete.
                CardActionButton("Edit", tealPrimary, onEditClick, Modifier.weight(1f))
                CardActionButton("+15 min", tealPrimary, onPostponeClick, Modifier.weight(1f))
                // Skip uses the muted onSurfaceVariant colour and Delete the alert red, so the
                // destructive action stands apart.
                CardActionButton("Skip", MaterialTheme.colorScheme.onSurfaceVariant, onSkipClick, Modifier.weight(1f))
                CardActionButton("Delete", alertEmergencyRed, onDeleteClick, Modifier.weight(1f))
            }
        }
    }
}

/**
 * contentPadding replaces the default button padding with 2 dp on each side, and maxLines = 1
 * keeps all four at one height, clipping any label that is still too long.
 */
@Composable
private fun CardActionButton(label: String, color: Color, onClick: () -> Unit, modifier: Modifier) {
    TextButton(onClick = onClick, modifier = modifier, contentPadding = PaddingValues(horizontal = 2.dp)) {
        Text(label, style = MaterialTheme.typography.labelMedium, color = color, maxLines = 1)
    }
}
