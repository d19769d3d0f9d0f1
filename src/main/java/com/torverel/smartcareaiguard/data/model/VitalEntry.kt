package com.torverel.smartcareaiguard.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One vitals log. flaggedReason holds VitalsChecker's alerts joined by " • ", or null when none.
 */
@Entity(tableName = "vitals")
data class VitalEntry(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long = System.currentTimeMillis(),
    val systolicBp: Int,
    val diastolicBp: Int,
    val temperature: Float,
    val weight: Float,
    val pulse: Int,
    val bloodSugar: Int? = null,
    val flaggedReason: String? = null,
    val notes: String? = null
)
