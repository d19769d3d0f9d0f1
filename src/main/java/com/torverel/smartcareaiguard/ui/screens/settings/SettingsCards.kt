package com.torverel.smartcareaiguard.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.Composable
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.ui.MainViewModel

// PLACEHOLDER: issue 8 writes these.
@Composable
internal fun SettingsHeader() {}

@Composable
internal fun LanguageCard(language: String, onLanguageChange: (String) -> Unit) {}

@Composable
internal fun DoctorInfoCard(model: MainViewModel, profile: UserProfile) {}

@Composable
internal fun DemoModeCard(context: Context) {}

@Composable
internal fun ProfileEditorCard(
    doctor: String, onDoctorChange: (String) -> Unit,
    phone: String, onPhoneChange: (String) -> Unit,
    condition: String, onConditionChange: (String) -> Unit,
    hospital: String, onHospitalChange: (String) -> Unit,
    baseline: String, onBaselineChange: (String) -> Unit,
    language: String, saved: Boolean, onSave: () -> Unit
) {}

@Composable
internal fun PermissionsCard(context: Context, onOpenDrawer: () -> Unit) {}

@Composable
internal fun AboutCard(language: String) {}

@Composable
internal fun LogoutCard(onLogout: () -> Unit) {}
