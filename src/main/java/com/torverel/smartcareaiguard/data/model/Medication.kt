/*
 * Holds one scheduled medication as an immutable record whose 24-hour reminder time is rendered as
 * 12-hour text.
 */
package com.torverel.smartcareaiguard.data.model

data class Medication(
    val id: Long = 0,
    val name: String,
    val dosage: String,
    val instructions: String = "",
    val hour: Int, // 0-23
    val minute: Int,
    val enabled: Boolean = true,
    val voiceAlertEnabled: Boolean = true,
    val lastTakenDate: String = "",
    val streakDays: Int = 0,
    val ringtoneUri: String = "",
    val category: String = "General"
) {
    fun getFormattedTime(): String {
        val amPm = if (hour < 12) "AM" else "PM"
        // Hour 0 becomes 12 AM and 13-23 drop by twelve, so 13:05 gives 01:05 PM.
        val hr = when {
            hour == 0 -> 12
            hour > 12 -> hour - 12
            else -> hour
        }
        return String.format("%02d:%02d %s", hr, minute, amPm)
    }
}
