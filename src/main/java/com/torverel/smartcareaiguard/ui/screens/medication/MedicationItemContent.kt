package com.torverel.smartcareaiguard.ui.screens.medication

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.ui.MainViewModel

/**
 * Renders one medication card in the LazyColumn.
 */
class MedicationItemContent(
    private val items: List<Medication>,
    private val todayDateStr: String,
    private val lang: String,
    private val viewModel: MainViewModel,
    private val medicationToEdit: MutableState<Medication?>,
    private val showAddDialog: MutableState<Boolean>
) {
    
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val med = items[index]
        // Compared as plain strings, so both dates must use one format.
        val isTakenToday = med.lastTakenDate == todayDateStr
        // Each handler is recreated only when its keys change, so recompositions with the same med
        // pass the card the same lambdas.
        val onTakenClick = remember(viewModel, med) {
            markTakenAction(viewModel, med)
        }
        // Keyed on med only; the two state holders are not keys, so replacing them keeps the old
        // lambda.
        val onEditClick = remember(med) {
            editAction(med, medicationToEdit, showAddDialog)
        }
        val onDeleteClick = remember(viewModel, med) {
            deleteAction(viewModel, med)
        }
        val onPostponeClick = remember(viewModel, med) {
            postponeAction(viewModel, med)
        }
        val onSkipClick = remember(viewModel, med) {
            skipAction(viewModel, med)
        }
        val onUntakeClick = remember(viewModel, med) {
            untakeAction(viewModel, med)
        }
        MedicationDetailCard(
            item = med,
            isTakenToday = isTakenToday,
            lang = lang,
            onTakenClick = onTakenClick,
            onEditClick = onEditClick,
            onDeleteClick = onDeleteClick,
            onPostponeClick = onPostponeClick,
            onSkipClick = onSkipClick,
            onUntakeClick = onUntakeClick
        )
    }
}
