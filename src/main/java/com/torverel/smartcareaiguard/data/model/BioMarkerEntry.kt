/*
 * Room row for one lab report, where each nullable Float is a marker the report may omit and
 * formattedDate gives a display label.
 */
package com.torverel.smartcareaiguard.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Entity(tableName = "biomarkers")
data class BioMarkerEntry(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val timestamp: Long = System.currentTimeMillis(),
    val reportDate: String = "",
    val fastingGlucose: Float? = null,
    val hba1c: Float? = null,
    val totalCholesterol: Float? = null,
    val ldl: Float? = null,
    val hdl: Float? = null,
    val triglycerides: Float? = null,
    val tsh: Float? = null,
    val creatinine: Float? = null,
    val hemoglobin: Float? = null,
    val wbcCount: Float? = null,
    val platelets: Float? = null,
    val imageUri: String? = null,
    val aiSummary: String? = null,
    val statusFlag: String = "NORMAL"
) {
    // Prefers the report's own date, falling back to the entry timestamp
    val formattedDate: String
        get() {
            // reportDate is shown as stored, without parsing; only a blank one falls back to the
            // timestamp.
            if (reportDate.isNotBlank()) return reportDate
            // A new formatter is built per call since SimpleDateFormat is not thread-safe, and the
            // default locale sets the month name's language.
            val sdf = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            return sdf.format(Date(timestamp))
        }
}
