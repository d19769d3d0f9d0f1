package com.torverel.smartcareaiguard.ui.screens.medication

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torverel.smartcareaiguard.ui.MainViewModel

// PLACEHOLDER: issue 6 writes this.
@Composable
fun MedicationScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {}
