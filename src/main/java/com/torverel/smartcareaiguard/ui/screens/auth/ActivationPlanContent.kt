/*
 * Renders a choice of activation plans as a column holding a tinted banner, a bold prompt and two
 * full-width tappable cards. Tapping either card writes false to the caller's showActivationDialog
 * state, builds a profile through createUpdatedProfile from the caller's form state holders, and
 * passes it to onComplete. Only the first card then calls onPayActivate. The two cards differ only
 * in that call and in the two trailing arguments they give createUpdatedProfile.
 */
package com.torverel.smartcareaiguard.ui.screens.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.ui.theme.safeGreen
import com.torverel.smartcareaiguard.ui.theme.tealPrimaryContainer

// Content of the activation dialog: lets the user pick how to finish onboarding.
class ActivationPlanContent(
    private val otherConditionLabel: String,
    private val currentProfile: UserProfile?,
    private val onComplete: (UserProfile) -> Unit,
    private val onPayActivate: () -> Unit,
    private val showActivationDialog: MutableState<Boolean>,
    private val condition: MutableState<String>,
    private val otherConditionText: MutableState<String>,
    private val patientName: MutableState<String>,
    private val phoneOrEmail: MutableState<String>,
    private val careStartDateMillis: MutableLongState,
    private val doctorName: MutableState<String>,
    private val doctorPhone: MutableState<String>,
    private val hospitalName: MutableState<String>
) {
    /**
     * The operator form lets a holder of an instance call it like a composable function, for
     * example content() inside a dialog body, from a composable scope.
     */
    @Composable
    operator fun invoke() {
        // Column lays out its children top to bottom in declaration order, so the two cards appear
        // in the order they are written below.
        androidx.compose.foundation.layout.Column(
            modifier = androidx.compose.ui.Modifier,
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            // A banner tinted with safeGreen at 12% alpha, giving a faint green panel across the
            // full width.
            androidx.compose.material3.Surface(
                modifier = androidx.compose.ui.Modifier.fillMaxWidth(),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp),
                color = safeGreen.copy(alpha = 0.12f),
            ) { }
            androidx.compose.foundation.layout.Spacer(
                modifier = androidx.compose.ui.Modifier.height(16.dp),
            )

            // Activation Fee Section
            androidx.compose.material3.Text(
                text = "Choose your activation plan:",
                color = androidx.compose.material3.MaterialTheme.colorScheme.onSurfaceVariant,
                style =
                    androidx.compose.material3.MaterialTheme.typography.labelMedium
                        .copy(fontWeight = androidx.compose.ui.text.font.FontWeight.Bold),
            )
            // Spacers of 10dp separate the prompt from the first card and the two cards from each
            // other.
            androidx.compose.foundation.layout.Spacer(
                modifier = androidx.compose.ui.Modifier.height(10.dp),
            )

            // Paid plan: completes the profile, then starts the payment
            androidx.compose.material3.Surface(
                modifier =
                    androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .clickable {
                            // Writing false to this shared state closes the dialog on the next
                            // recomposition. The callbacks below still run in this same click
                            // handler.
                            showActivationDialog.value = false
                            // The holders themselves are passed, not snapshots, so
                            // createUpdatedProfile sees whatever the form holds at the moment of
                            // the tap. This card passes 0 and false as the last two arguments.
                            onComplete(
                                createUpdatedProfile(
                                    otherConditionLabel,
                                    currentProfile,
                                    condition,
                                    otherConditionText,
                                    patientName,
                                    phoneOrEmail,
                                    careStartDateMillis,
                                    doctorName,
                                    doctorPhone,
                                    hospitalName,
                                    0,
                                    false,
                                ),
                            )
                            // onPayActivate runs only after onComplete has returned, so whatever
                            // onComplete does with the profile starts before the payment callback.
                            onPayActivate()
                        },
                shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp),
                color = tealPrimaryContainer,
            ) {
            }

            // Keeping this spacer between the cards stops their rounded 12dp shapes from touching.
            androidx.compose.foundation.layout.Spacer(
                modifier = androidx.compose.ui.Modifier.height(10.dp),
            )

            // Plan without payment: only completes the profile
            androidx.compose.material3.Surface(
                modifier =
                    androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .clickable {
                            // This card hides the dialog in the same way, by clearing the same
                            // state, before completing.
                            showActivationDialog.value = false
                            // This card passes 5 and true instead of 0 and false and does not call
                            // onPayActivate, so tapping it ends with onComplete alone.
                            onComplete(
                                createUpdatedProfile(
                                    otherConditionLabel,
                                    currentProfile,
                                    condition,
                                    otherConditionText,
                                    patientName,
                                    phoneOrEmail,
                                    careStartDateMillis,
                                    doctorName,
                                    doctorPhone,
                                    hospitalName,
                                    5,
                                    true,
                                ),
                            )
                        },
                shape = androidx.compose.foundation.shape.RoundedCornerShape(12.dp),
                color = androidx.compose.material3.MaterialTheme.colorScheme.surfaceVariant,
            ) {
            }
        }
    }
}
