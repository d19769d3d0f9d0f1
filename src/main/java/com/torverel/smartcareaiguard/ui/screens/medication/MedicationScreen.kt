/*
 * Lists the medications from the view model and runs a single dialog for both adding and editing.
 * Two remembered states drive it: medicationToEdit holds the medication being edited, or null for
 * a new one, and showAddDialog shows or hides MedicationEditDialog. A card's edit button and the
 * add button set these states, and the dialog's dismiss and save both reset them. On save the
 * screen builds the medication from the form values and calls addMedication or updateMedication,
 * depending on whether the holder had a value.
 */
package com.torverel.smartcareaiguard.ui.screens.medication

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.theme.tealPrimary
import com.torverel.smartcareaiguard.util.LocalizationHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The medications tab: one card per medication and an add button, with the dialog that adds a
 * medication or edits the one a card's edit button chose.
 */
@Composable
fun MedicationScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {
    // Recomposes the list whenever the medication flow emits.
    val meds by viewModel.allMedications.collectAsState()
    val profile by viewModel.userProfile.collectAsState()
    val lang = profile.language
    // The same form and locale as TransCareRepository.markMedicationTaken writes into
    // lastTakenDate, so the two compare as plain strings.
    val todayDateStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    // A card's edit button fills the holder and raises the flag; the add button clears the holder.
    val medicationToEdit = remember { mutableStateOf<Medication?>(null) }
    // Kept apart from the holder because a null holder still means the dialog is open for a new
    // medication.
    val showAddDialog = remember { mutableStateOf(false) }

    // Built on each recomposition from the current list and both state holders, so that a card's
    // edit action can fill the holder and raise the flag.
    val itemContent = MedicationItemContent(meds, todayDateStr, lang, viewModel, medicationToEdit, showAddDialog)

    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The title is its own item, so it scrolls away with the cards.
        item {
            Text(
                text = LocalizationHelper.getString("nav_meds", lang),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                color = MaterialTheme.colorScheme.onBackground,
                modifier = Modifier.padding(top = 8.dp)
            )
        }

        item {
            // Clearing the holder before raising the flag makes the dialog open for a new
            // medication with empty fields.
            Button(
                onClick = {
                    medicationToEdit.value = null
                    showAddDialog.value = true
                },
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = tealPrimary),
                shape = RoundedCornerShape(10.dp)
            ) {
                Icon(Icons.Default.Add, contentDescription = null)
                Spacer(modifier = Modifier.width(6.dp))
                Text(LocalizationHelper.getString("add_medication", lang))
            }
        }

        // Keyed by the row id so a card keeps its place when the list is re-sorted by time.
        items(
            meds.size,
            key = ItemKeyMapper({ (it as Medication).id }, meds),
            contentType = ItemContentTypeMapper(NullContentType, meds)
        ) { index ->
            itemContent(this, index)
        }

        item { Spacer(modifier = Modifier.height(8.dp)) }
    }

    // Composed outside the LazyColumn and only while the flag is true; save calls addMedication
    // when the holder is null at that moment and updateMedication otherwise, and both paths close
    // the dialog and clear the holder.
    if (showAddDialog.value) {
        MedicationEditDialog(
            editing = medicationToEdit.value,
            lang = lang,
            onDismiss = {
                showAddDialog.value = false
                medicationToEdit.value = null
            },
            onSave = { name, dosage, instructions, hour, minute, category, voiceAlert ->
                // An edit keeps the row's id, streak and taken date; a new one starts from the defaults.
                val edited = medicationToEdit.value
                val saved = (edited ?: Medication(name = name, dosage = dosage, hour = hour, minute = minute)).copy(
                    name = name,
                    dosage = dosage,
                    instructions = instructions,
                    hour = hour,
                    minute = minute,
                    category = category,
                    voiceAlertEnabled = voiceAlert
                )
                if (edited == null) viewModel.addMedication(saved) else viewModel.updateMedication(saved)
                showAddDialog.value = false
                medicationToEdit.value = null
            }
        )
    }
}

/**
 * The add/edit form, prefilled from the edited medication when there is one. Save stays disabled
 * until name and dosage are filled and the time is a valid hour (0-23) and minute (0-59).
 */
@Composable
private fun MedicationEditDialog(
    editing: Medication?,
    lang: String,
    onDismiss: () -> Unit,
    onSave: (name: String, dosage: String, instructions: String, hour: Int, minute: Int, category: String, voiceAlert: Boolean) -> Unit
) {
    // The dialog leaves composition when closed, so each opening starts from the edited values.
    var name by remember { mutableStateOf(editing?.name ?: "") }
    // Each field starts from the edited value or empty; remember without keys keeps that first
    // value for the whole time the dialog is shown.
    var dosage by remember { mutableStateOf(editing?.dosage ?: "") }
    var instructions by remember { mutableStateOf(editing?.instructions ?: "") }
    // Hour and minute are held as text so that a field can be empty or half typed; they become
    // numbers only below.
    var hour by remember { mutableStateOf(editing?.hour?.toString() ?: "") }
    var minute by remember { mutableStateOf(editing?.minute?.toString() ?: "") }
    // A new medication defaults to the General category with voice alerts on.
    var category by remember { mutableStateOf(editing?.category ?: "General") }
    var voiceAlert by remember { mutableStateOf(editing?.voiceAlertEnabled ?: true) }

    // Trims, parses and checks the range: "7" gives 7 and " 9 " gives 9, while "24", "ab" and ""
    // all give null.
    val hourValue = hour.trim().toIntOrNull()?.takeIf { it in 0..23 }
    // The same for minutes: "59" gives 59 and "60" gives null.
    val minuteValue = minute.trim().toIntOrNull()?.takeIf { it in 0..59 }
    // Save needs a non-blank name and dosage and both times valid; instructions and category may
    // be empty.
    val canSave = name.isNotBlank() && dosage.isNotBlank() && hourValue != null && minuteValue != null

    // Back or a tap outside calls onDismiss, the same as Cancel, so nothing is saved.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    if (hourValue != null && minuteValue != null) {
                        // The button is enabled only while canSave holds, so this check always
                        // passes and serves to narrow both values to Int. Every text is trimmed,
                        // so a category of only spaces is saved as an empty string.
                        onSave(name.trim(), dosage.trim(), instructions.trim(), hourValue, minuteValue, category.trim(), voiceAlert)
                    }
                },
                enabled = canSave,
                colors = ButtonDefaults.buttonColors(containerColor = tealPrimary)
            ) { Text("Save") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = {
            Text(if (editing == null) LocalizationHelper.getString("add_medication", lang) else "Edit Medication")
        },
        text = {
            // Scrolls, so the lower fields stay reachable on a short screen.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // singleLine keeps the enter key from adding a line break.
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text("Medicine Name") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
                OutlinedTextField(
                    value = dosage,
                    onValueChange = { dosage = it },
                    label = { Text("Dosage") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
                // Only the instructions field allows several lines, for longer directions.
                OutlinedTextField(
                    value = instructions,
                    onValueChange = { instructions = it },
                    label = { Text("Instructions") },
                    modifier = Modifier.fillMaxWidth()
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The number keyboard is only a hint; any text can still be typed, and
                    // hourValue decides whether it counts.
                    OutlinedTextField(
                        value = hour,
                        onValueChange = { hour = it },
                        label = { Text("Hour (0-23)") },
                        modifier = Modifier.weight(1f),
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                    OutlinedTextField(
                        value = minute,
                        onValueChange = { minute = it },
                        label = { Text("Minute (0-59)") },
                        modifier = Modifier.weight(1f),
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                    )
                }
                // Free text with no check of its own; it is trimmed on save.
                OutlinedTextField(
                    value = category,
                    onValueChange = { category = it },
                    label = { Text("Category") },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true
                )
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("Voice Alert", modifier = Modifier.weight(1f))
                    // Sets voiceAlertEnabled on the saved medication.
                    Switch(
                        checked = voiceAlert,
                        onCheckedChange = { voiceAlert = it },
                        colors = SwitchDefaults.colors(checkedTrackColor = tealPrimary)
                    )
                }
            }
        }
    )
}
