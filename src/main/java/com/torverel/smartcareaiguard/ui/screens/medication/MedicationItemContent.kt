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
    private val medicationToEditDelegate: MutableState<Medication?>,
    private val showAddDialogDelegate: MutableState<Boolean>
) {
    
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // Throws if index is outside items.
        val med = items[index]
        // Compared as plain strings, so both dates must use one format.
        val isTakenToday = med.lastTakenDate == todayDateStr
        // Each handler is recreated only when its keys change, so recompositions with the same med
        // pass the card the same lambdas.
        val onAction1 = remember(viewModel, med) {
            medicationAction1(viewModel, med)
        }
        // Keyed on med only; the two state holders are not keys, so replacing them keeps the old
        // lambda.
        val onAction2 = remember(med) {
            medicationAction2(med, medicationToEditDelegate, showAddDialogDelegate)
        }
        val onAction3 = remember(viewModel, med) {
            action3(viewModel, med)
        }
        val onAction4 = remember(viewModel, med) {
            action4(viewModel, med)
        }
        val onAction5 = remember(viewModel, med) {
            action5(viewModel, med)
        }
        val onAction6 = remember(viewModel, med) {
            action6(viewModel, med)
        }
        MedicationDetailCard(
            item = med,
            isTakenToday = isTakenToday,
            lang = lang,
            onTakenClick = onAction1,
            onEditClick = onAction2,
            onDeleteClick = onAction3,
            onPostponeClick = onAction4,
            onSkipClick = onAction5,
            onUntakeClick = onAction6
        )
    }
}
