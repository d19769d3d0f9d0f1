/*
 * Holds the outcome of one vitals check: two severity flags and the alert texts.
 */
package com.torverel.smartcareaiguard.util

data class ClinicalEvaluation(
    val isCritical: Boolean,
    val isWarning: Boolean,
    val alerts: List<String>
)
