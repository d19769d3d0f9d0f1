/*
 * Collects a patient's profile details during sign-in and hands the finished profile back to the
 * caller. LoginOnboardingScreen keeps each field in its own remembered state holder, seeded once
 * from the incoming profile, and edits them through text fields, a condition drop-down, a contacts
 * picker and a "Today" button. Continue opens a dialog that either starts payment through
 * onPayActivate or, on skip, reads all the holders through createUpdatedProfile and passes the
 * result to onComplete. createUpdatedProfile only reads the holders and copies their trimmed
 * values onto the profile; it never writes back to the screen state.
 */
package com.torverel.smartcareaiguard.ui.screens.auth

import android.content.Intent
import android.provider.ContactsContract
import android.text.format.DateFormat
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.util.LocalizationHelper
import java.util.Date

/**
 * Renders the onboarding form and its activation dialog; the caller gets a profile only through
 * onComplete on the skip path, while onPayActivate carries no data and leaves the form state as it
 * was.
 */
@Composable
fun LoginOnboardingScreen(
    currentProfile: UserProfile,
    onComplete: (UserProfile) -> Unit,
    onPayActivate: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Captured for the contacts query and for the device date format, both of which need an
    // Android Context.
    val context = LocalContext.current
    // remember has no key, so every holder keeps its first seed from currentProfile; a later,
    // different currentProfile passed to the same composition does not reset the fields.
    val phone = remember { mutableStateOf(currentProfile.phone.ifBlank { "" }) }
    val name = remember { mutableStateOf(currentProfile.name.ifBlank { "" }) }
    val condition = remember { mutableStateOf(currentProfile.condition) }
    val otherCondition = remember { mutableStateOf("") }
    // Stored as epoch milliseconds and displayed through the device's short date format further
    // down.
    val careStartDate = remember { mutableLongStateOf(currentProfile.careStartDateMillis) }
    val doctorName = remember { mutableStateOf(currentProfile.doctorName) }
    val doctorPhone = remember { mutableStateOf(currentProfile.doctorPhone) }
    val hospitalName = remember { mutableStateOf(currentProfile.hospitalName) }
    // Set only by a Continue click that has a non-blank name and phone, and cleared by every exit
    // path of the dialog.
    val showActivationDialog = remember { mutableStateOf(false) }

    val language = currentProfile.language
    // The options are localized display strings, so the selected condition is stored as text in
    // the profile's language rather than as a key.
    val conditions = listOf(
        LocalizationHelper.getString("condition_diabetes", language),
        LocalizationHelper.getString("condition_hypertension", language),
        LocalizationHelper.getString("condition_thyroid", language),
        LocalizationHelper.getString("condition_heart", language),
        LocalizationHelper.getString("condition_other", language)
    )
    // Same lookup as the last list entry, so picking that entry makes condition.value equal
    // otherLabel, which both the free-text field and createUpdatedProfile test by string
    // comparison.
    val otherLabel = LocalizationHelper.getString("condition_other", language)

    // Handles the result of the contact picker; a cancelled pick or a result without a data URI
    // returns early and leaves both doctor fields untouched.
    val contactPickerLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val contactUri = result.data?.data ?: return@rememberLauncherForActivityResult
        // Column order here fixes the cursor indexes read below: 0 is the phone number and 1 the
        // display name.
        val projection = arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME)
        // use closes the cursor even if reading throws; a null cursor or an empty result skips the
        // update entirely.
        context.contentResolver.query(contactUri, projection, null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) {
                // orEmpty turns a null column into "", so a contact without a number clears
                // doctorPhone instead of keeping the old value.
                val number = cursor.getString(0).orEmpty()
                val contactName = cursor.getString(1).orEmpty()
                doctorPhone.value = number
                // A blank contact name keeps whatever doctor name was already typed, while the
                // phone is always overwritten.
                if (contactName.isNotBlank()) {
                    doctorName.value = contactName
                }
            }
        }
    }

    // imePadding shrinks the list above the soft keyboard so the lower fields stay reachable while
    // typing.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp)
            .imePadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = LocalizationHelper.getString("onboarding_title", currentProfile.language),
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = LocalizationHelper.getString("login_intro", currentProfile.language),
                    style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.height(10.dp))
            }
        }
        item {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Menu visibility is local to this item and is not part of the collected profile.
                var dropdownExpanded by remember { mutableStateOf(false) }
                // Recomputed on every recomposition from the current selection, so choosing
                // another option hides the free-text field but keeps its text in otherCondition.
                val isOtherSelected = condition.value == otherLabel
                // Read-only so the condition can only come from the menu; a blank value shows the
                // prompt text in place of a selection.
                OutlinedTextField(
                    value = condition.value.ifBlank { LocalizationHelper.getString("select_condition", currentProfile.language) },
                    onValueChange = {},
                    readOnly = true,
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(LocalizationHelper.getString("select_condition", currentProfile.language)) },
                    singleLine = true,
                    trailingIcon = {
                        TextButton(onClick = { dropdownExpanded = true }) {
                            Text("▾")
                        }
                    }
                )
                // Each option writes its display text into condition and closes the menu;
                // dismissing without a choice leaves the selection unchanged.
                DropdownMenu(expanded = dropdownExpanded, onDismissRequest = { dropdownExpanded = false }) {
                    conditions.forEach { option ->
                        DropdownMenuItem(
                            text = { Text(option) },
                            onClick = {
                                condition.value = option
                                dropdownExpanded = false
                            }
                        )
                    }
                }
                // The typed text is used only when it is not blank; otherwise createUpdatedProfile
                // keeps the "other" label itself as the condition.
                if (isOtherSelected) {
                    Spacer(modifier = Modifier.height(8.dp))
                    OutlinedTextField(
                        value = otherCondition.value,
                        onValueChange = { otherCondition.value = it },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text(LocalizationHelper.getString("condition_other_hint", currentProfile.language)) },
                        singleLine = true
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedTextField(
                    value = name.value,
                    onValueChange = { name.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(LocalizationHelper.getString("name", currentProfile.language)) },
                    singleLine = true
                )
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedTextField(
                    value = phone.value,
                    onValueChange = { phone.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(LocalizationHelper.getString("phone", currentProfile.language)) },
                    singleLine = true
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The date is not typed; the trailing button replaces it with the current time in
                // milliseconds, time of day included, and the field shows only the date part.
                OutlinedTextField(
                    value = DateFormat.getDateFormat(context).format(Date(careStartDate.longValue)),
                    onValueChange = {},
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(LocalizationHelper.getString("care_start_date", currentProfile.language)) },
                    readOnly = true,
                    singleLine = true,
                    trailingIcon = {
                        TextButton(onClick = { careStartDate.longValue = System.currentTimeMillis() }) {
                            Text("Today")
                        }
                    }
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = LocalizationHelper.getString("medical_title", currentProfile.language),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(6.dp))
                OutlinedTextField(
                    value = doctorName.value,
                    onValueChange = { doctorName.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(LocalizationHelper.getString("doctor_name", currentProfile.language)) },
                    singleLine = true
                )
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedTextField(
                    value = doctorPhone.value,
                    onValueChange = { doctorPhone.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(LocalizationHelper.getString("doctor_phone", currentProfile.language)) },
                    singleLine = true
                )
                Spacer(modifier = Modifier.height(8.dp))
                OutlinedTextField(
                    value = hospitalName.value,
                    onValueChange = { hospitalName.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(LocalizationHelper.getString("hospital_name", currentProfile.language)) },
                    singleLine = true
                )
                Spacer(modifier = Modifier.height(8.dp))
                // ACTION_PICK on the phone-data URI lets the user choose a single phone entry,
                // whose row URI the launcher callback queries for number and name.
                Button(
                    onClick = {
                        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                        contactPickerLauncher.launch(intent)
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(LocalizationHelper.getString("pick_contact", currentProfile.language))
                }
                Spacer(modifier = Modifier.height(16.dp))
                // The button is disabled while name or phone is blank, and the click handler
                // checks the same condition again before opening the dialog.
                OutlinedButton(
                    onClick = {
                        if (phone.value.isBlank() || name.value.isBlank()) {
                            return@OutlinedButton
                        }
                        showActivationDialog.value = true
                    },
                    enabled = phone.value.isNotBlank() && name.value.isNotBlank(),
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text(LocalizationHelper.getString("continue", currentProfile.language))
                }
            }
        }
        item { Spacer(modifier = Modifier.height(16.dp)) }
    }

    // The dialog is composed after the list, so it appears over the form while
    // showActivationDialog is true.
    if (showActivationDialog.value) {
        // confirmButton is empty; all actions live in the text slot, and the dismiss button and
        // outside taps only close the dialog and return to the form.
        AlertDialog(
            onDismissRequest = { showActivationDialog.value = false },
            confirmButton = {},
            dismissButton = {
                TextButton(
                    onClick = {
                        showActivationDialog.value = false
                    }
                ) {
                    Text(LocalizationHelper.getString("privacy_btn", currentProfile.language))
                }
            },
            title = {
                Text(
                    text = LocalizationHelper.getString("payment_title", currentProfile.language),
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Column {
                    Text(LocalizationHelper.getString("warning_activation", currentProfile.language))
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = LocalizationHelper.getString("payment_desc", currentProfile.language),
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // Closes the dialog before calling onPayActivate; no profile is built or
                    // passed on this path.
                    Button(
                        onClick = {
                            showActivationDialog.value = false
                            onPayActivate()
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(LocalizationHelper.getString("activate_subscription", currentProfile.language))
                    }
                    // Builds the profile from the current field values with trialExpiry 0 and
                    // isActive true, which createUpdatedProfile stores as isAppPaid, then closes
                    // the dialog after onComplete returns.
                    OutlinedButton(
                        onClick = {
                            onComplete(
                                createUpdatedProfile(
                                    otherLabel = otherLabel,
                                    profile = currentProfile,
                                    phone = phone,
                                    name = name,
                                    condition = condition,
                                    otherCondition = otherCondition,
                                    careStartDate = careStartDate,
                                    doctorName = doctorName,
                                    doctorPhone = doctorPhone,
                                    hospitalName = hospitalName,
                                    trialExpiry = 0,
                                    isActive = true
                                )
                            )
                            showActivationDialog.value = false
                        },
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(LocalizationHelper.getString("skip_for_now", currentProfile.language))
                    }
                }
            }
        )
    }
}

/**
 * Builds the saved profile from the form holders by copying onto the given profile, or onto a
 * default UserProfile when it is null, so fields not listed here, such as language, keep their
 * existing values.
 */
internal fun createUpdatedProfile(
    otherLabel: String,
    profile: UserProfile?,
    condition: MutableState<String>,
    otherCondition: MutableState<String>,
    name: MutableState<String>,
    phone: MutableState<String>,
    careStartDate: MutableLongState,
    doctorName: MutableState<String>,
    doctorPhone: MutableState<String>,
    hospitalName: MutableState<String>,
    trialExpiry: Int,
    isActive: Boolean
): UserProfile {
    // A typed custom condition replaces the "other" label
    val resolvedCondition = if (condition.value == otherLabel && otherCondition.value.isNotBlank()) {
        // Example: with the "other" option selected and "  Asthma " typed, the stored condition is
        // "Asthma"; with only spaces typed it stays the "other" label.
        otherCondition.value.trim()
    } else {
        condition.value
    }
    // All text fields are trimmed; a blank name becomes "Patient", other blank fields are stored
    // as empty strings, and isLoggedIn is always set to true.
    return (profile ?: UserProfile()).copy(
        name = name.value.trim().ifBlank { "Patient" },
        phone = phone.value.trim(),
        condition = resolvedCondition,
        careStartDateMillis = careStartDate.longValue,
        doctorName = doctorName.value.trim(),
        doctorPhone = doctorPhone.value.trim(),
        hospitalName = hospitalName.value.trim(),
        trialExpiry = trialExpiry,
        isLoggedIn = true,
        isAppPaid = isActive
    )
}
