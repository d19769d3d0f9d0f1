package com.torverel.smartcareaiguard.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.ui.MainViewModel

// PLACEHOLDER: issue 6 writes these.
@Composable
fun HomeScreen(viewModel: MainViewModel, onNavigateToTab: (Int) -> Unit, modifier: Modifier = Modifier) {}

@Composable
internal fun QuickActionButton(icon: ImageVector, label: String, color: Color, onClick: () -> Unit, modifier: Modifier = Modifier) {}

@Composable
internal fun MedicationTodayCard(med: Medication, isTaken: Boolean, lang: String, onTake: () -> Unit, onSpeak: () -> Unit) {}
