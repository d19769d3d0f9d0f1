/*
 * Shows an editable form for the care-team contact and the condition profile. Each field reads and
 * writes a caller-owned MutableState, so typed text lives outside this composable and persists
 * across recompositions. Nothing reaches the view model until the button is pressed. The button
 * then copies the current profile snapshot with the edited values and passes it to updateProfile.
 * The shared isEditingSaved flag drives the button label, and this code only ever sets it to true.
 */
package com.torverel.smartcareaiguard.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Emergency
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.theme.alertEmergencyRed
import com.torverel.smartcareaiguard.ui.theme.tealPrimary

// Card content: care team contact and condition profile fields, with a save button
@Composable
internal fun ColumnScope.SettingsCardContent(
    doctorName: MutableState<String>,
    doctorPhone: MutableState<String>,
    condition: MutableState<String>,
    hospitalName: MutableState<String>,
    baselineWeight: MutableState<String>,
    profile: State<UserProfile>,
    viewModel: MainViewModel,
    isEditingSaved: MutableState<Boolean>
) {
    // The inner Column supplies the 16dp padding and lays the sections out top-down and
    // start-aligned.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon has a null contentDescription because the heading text beside it already
            // carries the meaning.
            Icon(imageVector = Icons.Default.Emergency, contentDescription = null, tint = alertEmergencyRed)
            Spacer(Modifier.width(8.dp))
            Text("Emergency Care Team Contact", style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
        }
        Spacer(Modifier.height(10.dp))
        // Each field is controlled: it shows the state value and writes every edit back. Without
        // the write-back in onValueChange, typed characters would not appear.
        OutlinedTextField(
            value = doctorName.value,
            onValueChange = { doctorName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Doctor / Care Team Name") }
        )
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = doctorPhone.value,
            onValueChange = { doctorPhone.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Emergency Phone Number") }
        )

        Spacer(Modifier.height(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(imageVector = Icons.Default.Tune, contentDescription = null, tint = tealPrimary)
            Spacer(Modifier.width(8.dp))
            Text("Condition & Care Profile", style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
        }
        Spacer(Modifier.height(10.dp))
        OutlinedTextField(
            value = condition.value,
            onValueChange = { condition.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Primary Condition") },
            leadingIcon = { Icon(imageVector = Icons.Default.MedicalServices, contentDescription = null) }
        )
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = hospitalName.value,
            onValueChange = { hospitalName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Hospital / Clinic Name") },
            leadingIcon = { Icon(imageVector = Icons.Default.LocalHospital, contentDescription = null) }
        )
        Spacer(Modifier.height(8.dp))
        // Weight is kept as raw text so any input can be typed, and it is parsed only on save. For
        // example, "72.5" saves as 72.5f, while "72,5" or an empty field parses to null and keeps
        // the profile's existing weight.
        OutlinedTextField(
            value = baselineWeight.value,
            onValueChange = { baselineWeight.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Baseline Weight (kg)") }
        )

        Spacer(Modifier.height(14.dp))
        // The click reads profile.value at that moment and copies it, so every profile field not
        // edited here stays unchanged. The text fields are trimmed before saving, so "  Dr Lee "
        // is stored as "Dr Lee", and a field left blank is stored as an empty string rather than
        // keeping the old value.
        Button(
            onClick = {
                viewModel.updateProfile(
                    profile.value.copy(
                        condition = condition.value.trim(),
                        doctorName = doctorName.value.trim(),
                        doctorPhone = doctorPhone.value.trim(),
                        hospitalName = hospitalName.value.trim(),
                        // Keep the stored weight when the input is not a number
                        baselineWeight = baselineWeight.value.toFloatOrNull()
                            ?: profile.value.baselineWeight
                    )
                )
                isEditingSaved.value = true
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = tealPrimary),
            shape = RoundedCornerShape(10.dp)
        ) { Text(if (isEditingSaved.value) "Saved" else "Save") }
    }
}
