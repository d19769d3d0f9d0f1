/*
 * Builds the settings screen from separate cards that share one look through the private
 * SettingsCard, CardTitle, InfoRow and PermissionRow helpers. Most cards hold no state of their
 * own. Values come in as parameters, and every action leaves through a callback or a direct call
 * such as openDialer or NotificationHelper. The profile editor is fully controlled: its caller
 * owns every text value and decides what a save does. PermissionsCard is the one card with its own
 * state, two remembered flags read from BackgroundPermissionHelper on first composition and read
 * again each time the lifecycle resumes.
 */
package com.torverel.smartcareaiguard.ui.screens.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Emergency
import androidx.compose.material.icons.filled.LocalHospital
import androidx.compose.material.icons.filled.MedicalServices
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.torverel.smartcareaiguard.RemoveObserverOnDispose
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.notification.NotificationHelper
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.components.openDialer
import com.torverel.smartcareaiguard.ui.theme.alertEmergencyRed
import com.torverel.smartcareaiguard.ui.theme.safeGreen
import com.torverel.smartcareaiguard.ui.theme.tealPrimary
import com.torverel.smartcareaiguard.ui.theme.tealPrimaryContainer
import com.torverel.smartcareaiguard.util.AppLanguage
import com.torverel.smartcareaiguard.util.BackgroundPermissionHelper
import com.torverel.smartcareaiguard.util.LocalizationHelper

// The demo alert's own id: it never replaces a real critical alert (1001), and each tap replaces
// the previous demo instead of stacking another.
private const val DEMO_ALERT_ID = 9001

/**
 * The title is a fixed English string, while several cards below take their labels from
 * LocalizationHelper by language code.
 */
@Composable
internal fun SettingsHeader() {
    Text(
        text = "Settings",
        modifier = Modifier.padding(top = 16.dp),
        style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
        color = tealPrimary
    )
}

// One radio row per supported language, labelled in that language's own script.
@Composable
internal fun LanguageCard(language: String, onLanguageChange: (String) -> Unit) {
    // A row is selected only when its code equals the language argument exactly, so a code that
    // matches no entry leaves every radio button empty. Tapping a row does not change the
    // selection here. It only reports the code, and the row moves once the caller passes the new
    // language back in.
    SettingsCard {
        CardTitle("Language")
        // Rows follow the declaration order of the AppLanguage entries.
        AppLanguage.entries.forEach { appLanguage ->
            val selected = appLanguage.code == language
            // The whole row is the click target; the radio button only shows the state.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = selected,
                        onClick = { onLanguageChange(appLanguage.code) },
                        role = Role.RadioButton
                    )
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null onClick leaves the radio button without its own click handling, so a tap
                // anywhere on the row reaches the single selectable handler and is announced once
                // as a radio button.
                RadioButton(
                    selected = selected,
                    onClick = null,
                    colors = RadioButtonDefaults.colors(selectedColor = tealPrimary)
                )
                Spacer(Modifier.width(8.dp))
                Text(appLanguage.nativeName, style = MaterialTheme.typography.bodyLarge)
            }
        }
    }
}

// Shows the stored care team, not the editor's unsaved copies.
@Composable
internal fun DoctorInfoCard(model: MainViewModel, profile: UserProfile) {
    // The context is read during composition so the click lambda below can hand it to openDialer.
    val context = LocalContext.current
    SettingsCard {
        // Only the title is localised, using the language stored in the profile; the button label
        // stays in English.
        CardTitle(LocalizationHelper.getString("medical_title", profile.language))
        // Each InfoRow prints its profile field as it is, so a blank field still shows its icon
        // next to empty text.
        InfoRow(Icons.Default.Person, profile.doctorName)
        InfoRow(Icons.Default.Call, profile.doctorPhone)
        InfoRow(Icons.Default.LocalHospital, profile.hospitalName)
        InfoRow(Icons.Default.MedicalServices, profile.condition)
        // The space separates the info rows from the button.
        Spacer(Modifier.height(10.dp))
        // Same dial action as the emergency banner: the dialer opens with the number filled in.
        Button(
            onClick = { openDialer(context, profile.doctorPhone) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = alertEmergencyRed),
            shape = RoundedCornerShape(10.dp)
        ) { Text("Call Doctor") }
    }
}

// Posts a sample vital alert so the user can check that alerts reach them.
@Composable
internal fun DemoModeCard(context: Context) {
    SettingsCard {
        CardTitle("Demo Mode")
        Text(
            "Send a sample vital alert to check that alerts reach you.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(10.dp))
        // Channel setup runs on every tap, before the post, so the demo does not depend on any
        // other screen having set it up first.
        OutlinedButton(
            onClick = {
                NotificationHelper.createChannels(context)
                NotificationHelper.showVitalAlertNotification(
                    context,
                    DEMO_ALERT_ID,
                    "Sample Vital Alert",
                    "This is a sample alert. Real vital alerts appear like this."
                )
            },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) { Text("Send Test Alert", color = tealPrimary) }
    }
}

// The care team and condition fields. Each field writes only to its caller-owned state; onSave
// decides whether anything is stored.
@Composable
internal fun ProfileEditorCard(
    doctor: String, onDoctorChange: (String) -> Unit,
    phone: String, onPhoneChange: (String) -> Unit,
    condition: String, onConditionChange: (String) -> Unit,
    hospital: String, onHospitalChange: (String) -> Unit,
    baseline: String, onBaselineChange: (String) -> Unit,
    language: String, saved: Boolean, onSave: () -> Unit
) {
    // The card only forwards values and callbacks. Every field shows what the caller passes in, so
    // a field whose callback does not update that value will not change on screen.
    SettingsCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // These header icons have no content description because the title text next to them
            // already says what the section is.
            Icon(imageVector = Icons.Default.Emergency, contentDescription = null, tint = alertEmergencyRed)
            Spacer(Modifier.width(8.dp))
            Text("Emergency Care Team Contact", style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
        }
        Spacer(Modifier.height(10.dp))
        // Three field labels are localised with the language parameter, while the section headings
        // and the condition and baseline labels are fixed English.
        OutlinedTextField(
            value = doctor,
            onValueChange = onDoctorChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(LocalizationHelper.getString("doctor_name", language)) }
        )
        Spacer(Modifier.height(8.dp))
        // No keyboard type or input filter is set, so this field accepts any text and passes it to
        // onPhoneChange unchanged.
        OutlinedTextField(
            value = phone,
            onValueChange = onPhoneChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(LocalizationHelper.getString("doctor_phone", language)) }
        )

        Spacer(Modifier.height(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(imageVector = Icons.Default.Tune, contentDescription = null, tint = tealPrimary)
            Spacer(Modifier.width(8.dp))
            Text("Condition & Care Profile", style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
        }
        Spacer(Modifier.height(10.dp))
        OutlinedTextField(
            value = condition,
            onValueChange = onConditionChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Primary Condition") },
            leadingIcon = { Icon(imageVector = Icons.Default.MedicalServices, contentDescription = null) }
        )
        Spacer(Modifier.height(8.dp))
        OutlinedTextField(
            value = hospital,
            onValueChange = onHospitalChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(LocalizationHelper.getString("hospital_name", language)) },
            leadingIcon = { Icon(imageVector = Icons.Default.LocalHospital, contentDescription = null) }
        )
        Spacer(Modifier.height(8.dp))
        // Held as raw text so any partial entry can be typed; onSave parses it.
        OutlinedTextField(
            value = baseline,
            onValueChange = onBaselineChange,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Baseline Weight (kg)") }
        )

        Spacer(Modifier.height(14.dp))
        // The saved flag only swaps the label. The button stays enabled, so each tap calls onSave
        // again.
        Button(
            onClick = onSave,
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = tealPrimary),
            shape = RoundedCornerShape(10.dp)
        ) { Text(if (saved) "Saved" else "Save") }
    }
}

// Exact alarms and battery optimisation, each with a shortcut to the system screen that changes
// it, and a button that opens the app's navigation drawer.
@Composable
internal fun PermissionsCard(context: Context, onOpenDrawer: () -> Unit) {
    // Both flags are read once, when the card first enters composition. After that they change
    // only through the resume observer below, and they are lost when the card leaves composition.
    var exactAlarmsAllowed by remember { mutableStateOf(BackgroundPermissionHelper.canScheduleExactAlarms(context)) }
    var batteryUnrestricted by remember { mutableStateOf(BackgroundPermissionHelper.isIgnoringBatteryOptimizations(context)) }
    // Read again on every resume, so a change made in system settings shows when the user returns.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so if the owner changes the old observer is disposed and a new
    // one is registered on the new lifecycle.
    DisposableEffect(lifecycleOwner) {
        // Assigning the state variables from the observer triggers recomposition, which recolours
        // each status line.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                exactAlarmsAllowed = BackgroundPermissionHelper.canScheduleExactAlarms(context)
                batteryUnrestricted = BackgroundPermissionHelper.isIgnoringBatteryOptimizations(context)
            }
        }
        // A newly added lifecycle observer receives the events that bring it up to the current
        // state, so if the screen is already resumed the flags are read again at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        // This value is the effect's result, which Compose runs when the card leaves composition
        // or the lifecycle owner changes.
        RemoveObserverOnDispose(lifecycleOwner, observer)
    }

    SettingsCard {
        CardTitle("Background Permissions")
        // ok drives the status colour: green when allowed, red otherwise.
        PermissionRow(
            label = "Exact alarms",
            status = if (exactAlarmsAllowed) "Allowed" else "Not allowed",
            ok = exactAlarmsAllowed,
            buttonText = "Alarm Settings",
            onClick = { BackgroundPermissionHelper.openExactAlarmSettings(context) }
        )
        Spacer(Modifier.height(8.dp))
        // The wording is inverted against the flag. batteryUnrestricted true means optimisation is
        // being ignored, so the row shows "Off" in green; false shows "On" in red.
        PermissionRow(
            label = "Battery optimisation",
            status = if (batteryUnrestricted) "Off" else "On",
            ok = batteryUnrestricted,
            buttonText = "Battery Settings",
            onClick = { BackgroundPermissionHelper.openBatteryOptimizationSettings(context) }
        )
        Spacer(Modifier.height(12.dp))
        // The card only forwards onOpenDrawer and does not open the drawer itself.
        OutlinedButton(
            onClick = onOpenDrawer,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp)
        ) { Text("Open Menu", color = tealPrimary) }
    }
}

@Composable
internal fun AboutCard(language: String) {
    // AboutCard builds its own Card with the teal container colour and no elevation, rather than
    // using the shared SettingsCard.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = tealPrimaryContainer)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(
                LocalizationHelper.getString("app_name", language),
                style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                color = tealPrimary
            )
            Spacer(Modifier.height(6.dp))
            // The disclaimer text comes from LocalizationHelper in the given language.
            Text(
                LocalizationHelper.getString("who_disclaimer", language),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

@Composable
internal fun LogoutCard(onLogout: () -> Unit) {
    // The button only calls onLogout. Any confirmation or clearing of data is up to the caller.
    Button(
        onClick = onLogout,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp),
        colors = ButtonDefaults.buttonColors(containerColor = alertEmergencyRed),
        shape = RoundedCornerShape(10.dp)
    ) { Text("Log Out") }
}

@Composable
private fun SettingsCard(content: @Composable () -> Unit) {
    // Every card except the About card goes through here, so changing the shape, colour or
    // elevation here changes all of them together.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        // Content is emitted inside a Column, so each card's children stack vertically with 16 dp
        // of padding around them.
        Column(modifier = Modifier.padding(16.dp)) { content() }
    }
}

@Composable
private fun CardTitle(text: String) {
    // This emits two siblings, the title and a spacer, into the caller's layout. It depends on the
    // Column from SettingsCard to put the gap below the title.
    Text(text, style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold))
    Spacer(Modifier.height(8.dp))
}

@Composable
private fun InfoRow(icon: ImageVector, text: String) {
    Row(modifier = Modifier.padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
        // The icon only decorates the row, so it has no content description; screen readers
        // announce only the text.
        Icon(imageVector = icon, contentDescription = null, tint = tealPrimary)
        Spacer(Modifier.width(8.dp))
        Text(text, style = MaterialTheme.typography.bodyMedium)
    }
}

@Composable
private fun PermissionRow(label: String, status: String, ok: Boolean, buttonText: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight makes the text column take all width the button does not need, so a long
        // label wraps instead of pushing the button off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(label, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.SemiBold))
            Text(status, style = MaterialTheme.typography.bodySmall, color = if (ok) safeGreen else alertEmergencyRed)
        }
        // The button takes its natural width and stays at the end of the row, because SpaceBetween
        // pushes it away from the weighted text.
        OutlinedButton(onClick = onClick, shape = RoundedCornerShape(10.dp)) {
            Text(buttonText, color = tealPrimary)
        }
    }
}
