/*
 * Renders the patient profile form as a Compose column. Every field reads and writes a
 * MutableState holder passed into the constructor, so the caller owns all values and sees each
 * edit. Choosing the condition button whose label equals otherConditionLabel reveals a free-text
 * field. The care start date is edited through a platform DatePickerDialog that stores epoch
 * millis. The contact picker is only launched here, and its result is handled by the callback
 * registered with the launcher. Save only raises showActivationDialog, and no validation or
 * storage happens in this code.
 */
package com.torverel.smartcareaiguard.ui.screens.auth

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import android.widget.DatePicker
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.ui.theme.tealPrimary
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Card content of the onboarding screen that collects the patient profile. */
internal class PatientProfileContent(
    private val conditionOptions: List<String>,
    private val otherConditionLabel: String,
    private val context: Context,
    private val patientName: MutableState<String>,
    private val phoneOrEmail: MutableState<String>,
    private val condition: MutableState<String>,
    private val otherConditionText: MutableState<String>,
    private val careStartDateMillis: MutableLongState,
    private val doctorPhone: MutableState<String>,
    private val contactPickerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val doctorName: MutableState<String>,
    private val hospitalName: MutableState<String>,
    private val showActivationDialog: MutableState<Boolean>
) {
    /**
     * Because each field reads its holder's value during composition, invoke recomposes whenever
     * any of those states changes. It keeps no local state, so the form's values last only as long
     * as the caller keeps the holders alive.
     */
    @Composable
    fun invoke(columnScope: ColumnScope) {
        Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text("Patient Profile Setup", style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold))
            Text("Configures dose schedules & 1-touch emergency call", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
            
            Spacer(Modifier.height(16.dp))
            OutlinedTextField(
                value = patientName.value,
                onValueChange = { patientName.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Patient Name") },
                leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) }
            )
            
            Spacer(Modifier.height(10.dp))
            OutlinedTextField(
                value = phoneOrEmail.value,
                onValueChange = { phoneOrEmail.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Phone or Email") },
                leadingIcon = { Icon(Icons.Default.Phone, contentDescription = null) },
                singleLine = true
            )

            Spacer(Modifier.height(12.dp))
            Text("Select your condition:", style = MaterialTheme.typography.labelMedium.copy(fontWeight = FontWeight.Bold))

            Spacer(Modifier.height(6.dp))
            // The row scrolls horizontally, so any number of options fits. Selection compares
            // strings, so a button is highlighted only when its text equals condition.value
            // exactly, and duplicate labels in conditionOptions would highlight together. For
            // example, condition "Diabetes" highlights only the button labelled "Diabetes".
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(conditionOptions) { item ->
                    val selected = condition.value == item
                    OutlinedButton(
                        onClick = { condition.value = item }
                    ) { 
                        Text(
                            item, 
                            color = if (selected) tealPrimary else MaterialTheme.colorScheme.onSurfaceVariant, 
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal 
                        ) 
                    }
                }
            }

            // The field appears only while the selected label equals otherConditionLabel.
            // Switching to another condition hides it but leaves otherConditionText unchanged, so
            // text typed earlier stays in state and shows again if the other option is
            // re-selected.
            if (condition.value == otherConditionLabel) {
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = otherConditionText.value, 
                    onValueChange = { otherConditionText.value = it }, 
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Describe your condition") }
                )
            }

            Spacer(Modifier.height(12.dp))
            // cal seeds the dialog with the stored date's year, month and day. Calendar months are
            // zero-based (January is 0), the same as the dialog callback's m, so values pass
            // between them without adjustment.
            val cal = Calendar.getInstance().apply { timeInMillis = careStartDateMillis.longValue }
            // A new formatter is built on each recomposition, using the device's default locale
            // and time zone. For example, millis falling on 5 March in the local zone render as
            // "Mar 05, 2024" under an English locale.
            val dateDisplay = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(
                Date(
                    careStartDateMillis.longValue
                )
            )

            OutlinedButton(
                onClick = { 
                    DatePickerDialog(context, { _: DatePicker, y: Int, m: Int, d: Int -> 
                        careStartDateMillis.longValue = Calendar.getInstance().apply { set(y, m, d) }.timeInMillis
                    }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show() 
                },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Care start date: $dateDisplay")
            }

            Spacer(Modifier.height(12.dp))
            // The test tag lets UI tests locate this field; the save button carries a matching
            // tag.
            OutlinedTextField(
                value = doctorPhone.value, 
                onValueChange = { doctorPhone.value = it }, 
                modifier = Modifier.fillMaxWidth().testTag("doctor_phone_input"),
                label = { Text("Doctor's Phone") },
                leadingIcon = { Icon(Icons.Default.Call, contentDescription = null) },
                trailingIcon = {
                    IconButton(onClick = {
                        contactPickerLauncher.launch(
                            Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                        )
                    }) {
                        Icon(Icons.Default.AccountBox, contentDescription = "Pick contact")
                    }
                },
                singleLine = true
            )

            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = doctorName.value, 
                onValueChange = { doctorName.value = it }, 
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Doctor's Name") }
            )

            Spacer(Modifier.height(8.dp))
            OutlinedTextField(
                value = hospitalName.value, 
                onValueChange = { hospitalName.value = it }, 
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Hospital Name") },
                leadingIcon = { Icon(Icons.Default.Home, contentDescription = null) }
            )

            Spacer(Modifier.height(20.dp))
            // Only flips the flag that shows the activation dialog. Nothing here checks that the
            // fields are filled, so the dialog can open with an empty name, contact or condition.
            Button(
                onClick = { showActivationDialog.value = true },
                modifier = Modifier.fillMaxWidth().height(50.dp).testTag("save_profile_button"),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = tealPrimary)
            ) {
                Text("Save Profile", fontWeight = FontWeight.Bold)
            }
        }
    }
}
