package com.torverel.smartcareaiguard.ui.screens.medication

import androidx.compose.runtime.Composable
import com.torverel.smartcareaiguard.data.model.Medication

// PLACEHOLDER: issue 6 writes this.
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
) {}
