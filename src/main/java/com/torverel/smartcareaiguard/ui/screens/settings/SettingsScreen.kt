/*
 * Shows the settings screen as one scrolling column of cards, all fed by the view model's user
 * profile. The profile is collected as Compose state, so each new emission recomposes the screen
 * and refreshes every card that reads it. Profile edits stay in local state until Save, which
 * sends them back through the view model. Language changes, drawer opening and logout are passed
 * through as callbacks.
 */
package com.torverel.smartcareaiguard.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.components.EmergencyCallHeaderBanner

@Composable
fun SettingsScreen(
    viewModel: MainViewModel,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Read once here so the demo-mode and permissions cards share the same context.
    val context = LocalContext.current
    val userProfile by viewModel.userProfile.collectAsState()
    val language = userProfile.language

    // Editable copies of the profile fields, reset whenever the stored value changes
    var condition by remember(userProfile.condition) { mutableStateOf(userProfile.condition) }
    var doctor by remember(userProfile.doctorName) { mutableStateOf(userProfile.doctorName) }
    var phone by remember(userProfile.doctorPhone) { mutableStateOf(userProfile.doctorPhone) }
    var hospital by remember(userProfile.hospitalName) { mutableStateOf(userProfile.hospitalName) }
    // Baseline weight is kept as text so the field can hold partial input, for example "72." while
    // typing. It is turned back into a number only on save.
    var baseline by remember(userProfile.baselineWeight) { mutableStateOf(userProfile.baselineWeight.toString()) }
    // Not keyed, so after one successful save it stays true while this screen remains composed,
    // even if fields are edited again.
    var profileSaved by remember { mutableStateOf(false) }

    LazyColumn(
        modifier = modifier.fillMaxSize().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {

        item {
            SettingsHeader()
        }

        // Emergency call banner
        item {
            // The banner shows the stored doctor name and phone, not the unsaved edits in the
            // fields below.
            EmergencyCallHeaderBanner(
                userProfile.doctorName,
                userProfile.doctorPhone,
                language
            )
        }

        item {
            LanguageCard(language = language, onLanguageChange = viewModel::setLanguage)
        }

        item {
            DoctorInfoCard(model = viewModel, profile = userProfile)
        }

        item {
            DemoModeCard(context = context)
        }

        item {
            ProfileEditorCard(
                doctor = doctor,
                onDoctorChange = { doctor = it },
                phone = phone,
                onPhoneChange = { phone = it },
                condition = condition,
                onConditionChange = { condition = it },
                hospital = hospital,
                onHospitalChange = { hospital = it },
                baseline = baseline,
                onBaselineChange = { baseline = it },
                language = userProfile.language,
                saved = profileSaved,
                onSave = {
                    val baselineValue = baseline.toDoubleOrNull()
                    if (baselineValue != null && doctor.isNotBlank() && phone.isNotBlank()) {
                        // Saves only when the baseline parses as a number and doctor and phone are
                        // non-blank. Condition and hospital may be blank. For example, "70kg"
                        // parses to null, so nothing is saved and the flag stays unchanged.
                        viewModel.saveProfile(doctor, phone, condition, hospital, baselineValue)
                        profileSaved = true
                    }
                }
            )
        }

        item {
            PermissionsCard(context = context, onOpenDrawer = viewModel::openDrawer)
        }

        item {
            AboutCard(language = language)
        }

        item {
            // Logout is forwarded unchanged, and this screen does no cleanup of its own.
            LogoutCard(onLogout = onLogout)
        }
    }
}
