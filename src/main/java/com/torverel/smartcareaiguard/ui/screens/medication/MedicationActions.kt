package com.torverel.smartcareaiguard.ui.screens.medication

import androidx.compose.runtime.MutableState
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.ui.MainViewModel

// The card actions that MedicationItemContent hands to MedicationDetailCard.

/** Mark taken today. */
fun markTakenAction(viewModel: MainViewModel, med: Medication): () -> Unit = {
    viewModel.markMedicationTaken(med)
}

/** Edit: the medication goes into the edit holder and the dialog opens. */
fun editAction(
    med: Medication,
    medicationToEdit: MutableState<Medication?>,
    showAddDialog: MutableState<Boolean>
): () -> Unit = {
    medicationToEdit.value = med
    showAddDialog.value = true
}

/** Delete (the repository cancels its alarm). */
fun deleteAction(viewModel: MainViewModel, med: Medication): () -> Unit = {
    viewModel.deleteMedication(med)
}

/** Postpone the dose time by 15 minutes, wrapping past midnight; the update re-arms the alarm. */
fun postponeAction(viewModel: MainViewModel, med: Medication): () -> Unit = {
    val minutes = (med.hour * 60 + med.minute + 15) % (24 * 60)
    viewModel.updateMedication(med.copy(hour = minutes / 60, minute = minutes % 60))
}

/** Skip today's dose: the streak starts over. */
fun skipAction(viewModel: MainViewModel, med: Medication): () -> Unit = {
    viewModel.updateMedication(med.copy(streakDays = 0))
}

/** Undo today's taking. */
fun untakeAction(viewModel: MainViewModel, med: Medication): () -> Unit = {
    viewModel.updateMedication(med.copy(lastTakenDate = "", streakDays = (med.streakDays - 1).coerceAtLeast(0)))
}
