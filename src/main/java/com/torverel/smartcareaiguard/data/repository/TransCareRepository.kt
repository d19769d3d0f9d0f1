/*
 * Sits between the app's screens and its stores: a Room DAO for medications, vitals, biomarkers
 * and chat, a preferences manager for profile, language and credits, and an AI service that
 * extracts reports and writes chat replies. DAO flows and the profile StateFlow are exposed for
 * observation as they are, while every suspend method moves its work onto Dispatchers.IO.
 * Operations that cost credits deduct first and only reach the AI when that succeeds. Medication
 * writes are paired with alarm scheduling or cancelling so stored rows and alarms move together.
 */
package com.torverel.smartcareaiguard.data.repository

import android.content.Context
import android.graphics.Bitmap

import com.torverel.smartcareaiguard.data.local.AppDatabase
import com.torverel.smartcareaiguard.data.local.PreferencesManager
import com.torverel.smartcareaiguard.data.model.BioMarkerEntry
import com.torverel.smartcareaiguard.data.model.ChatMessage
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.data.model.VitalEntry
import com.torverel.smartcareaiguard.notification.AlarmScheduler
import com.torverel.smartcareaiguard.notification.NotificationHelper
import com.torverel.smartcareaiguard.util.VitalsChecker

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository to orchestrate data retrieval from GeminiAIService and storage in Room.
 */
class TransCareRepository(private val context: Context) {

    private val db = AppDatabase.getDatabase(context)
    /**
     * One DAO instance is taken here and shared by every method below.
     */
    private val dao = db.transCareDao()
    private val prefs = PreferencesManager(context)
    private val aiService = GeminiAIService()

    /**
     * logVital, the scans and chat read this flow's current value once per call, so a profile
     * change made during a call is not seen by it.
     */
    val userProfile: StateFlow<UserProfile> = prefs.userProfile
    val allMedications = dao.getAllMedications()
    val allVitals = dao.getAllVitals()
    val chronologicalVitals = dao.getVitalsChronological()
    val allBiomarkers = dao.getAllBiomarkers()
    val chronologicalBiomarkers = dao.getBiomarkersChronological()
    val chatMessages = dao.getAllChatMessages()

    /**
     * The coroutine runs on its own IO scope, not tied to any lifecycle, and nothing awaits it.
     */
    init {
        // Seed initial data if the database is empty
        CoroutineScope(Dispatchers.IO).launch {
            seedInitialDataIfEmpty()
        }
    }

    // --- User Settings ---
    fun updateProfile(profile: UserProfile) {
        prefs.saveProfile(profile)
    }

    fun setLanguage(lang: String) {
        prefs.setLanguage(lang)
    }

    fun addCredits(amount: Int) {
        prefs.addCredits(amount)
    }

    /**
     * Passes through the preferences result; the scan and chat methods call prefs.deductCredits
     * directly with their own fixed costs.
     */
    fun deductCredits(cost: Int): Boolean {
        return prefs.deductCredits(cost)
    }

    // --- Medications ---
    suspend fun addMedication(medication: Medication) = withContext(Dispatchers.IO) {
        // insertMedication returns the new row id; the copy carries it so the alarm is registered
        // under the same id that deleteMedication later cancels by.
        val insertedId = dao.insertMedication(medication)
        val medWithId = medication.copy(id = insertedId)
        AlarmScheduler.scheduleMedicationAlarm(context, medWithId)
    }

    suspend fun updateMedication(medication: Medication) = withContext(Dispatchers.IO) {
        dao.updateMedication(medication)
        AlarmScheduler.scheduleMedicationAlarm(context, medication)
    }

    suspend fun deleteMedication(medication: Medication) = withContext(Dispatchers.IO) {
        // The alarm is cancelled by the passed medication's id before its row is deleted.
        AlarmScheduler.cancelMedicationAlarm(context, medication.id)
        dao.deleteMedication(medication)
    }

    suspend fun markMedicationTaken(medication: Medication) = withContext(Dispatchers.IO) {
        // Today is formatted as a local yyyy-MM-dd string and compared with lastTakenDate by plain
        // string equality. A streak of 4 stays 4 if lastTakenDate equals today; any other value,
        // even after a gap of several days, gives 5, since nothing here resets the count.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val updated = medication.copy(
            lastTakenDate = today,
            // A second mark on the same day keeps the streak; it counts days, not taps.
            streakDays = if (medication.lastTakenDate == today) medication.streakDays else medication.streakDays + 1
        )
        dao.updateMedication(updated)
    }

    // --- Vitals ---
    suspend fun logVital(
        systolic: Int,
        diastolic: Int,
        temperature: Float,
        weight: Float,
        pulse: Int,
        bloodSugar: Int?,
        notes: String?
    ) = withContext(Dispatchers.IO) {
        val profile = prefs.userProfile.value
        val evaluation = VitalsChecker.evaluate(
            systolic = systolic,
            diastolic = diastolic,
            temperature = temperature,
            currentWeight = weight,
            baselineWeight = profile.baselineWeight,
            pulse = pulse,
            bloodSugar = bloodSugar,
            lang = profile.language
        )

        // Alerts are joined with " • ", so alerts "A" and "B" become "A • B"; an empty list gives
        // null, leaving flaggedReason null for normal readings.
        val alertText = if (evaluation.alerts.isNotEmpty()) {
            evaluation.alerts.joinToString(" • ")
        } else null

        val entry = VitalEntry(
            systolicBp = systolic,
            diastolicBp = diastolic,
            temperature = temperature,
            weight = weight,
            pulse = pulse,
            bloodSugar = bloodSugar,
            flaggedReason = alertText,
            notes = notes
        )
        // The entry is stored before any notification, so it is saved whether or not the reading
        // is critical.
        dao.insertVital(entry)

        // Show a notification for critical vitals
        if (evaluation.isCritical) {
            // Channels are created before posting, and every critical alert uses notification id
            // 1001; the fallback text is used only when the evaluation is critical but produced no
            // alerts.
            NotificationHelper.createChannels(context)
            NotificationHelper.showVitalAlertNotification(
                context = context,
                notificationId = 1001,
                title = "Critical Health Alert",
                text = alertText ?: "Abnormal vital sign detected. Contact your care team."
            )
        }
    }

    // --- Lab Biomarkers ---
    suspend fun saveBiomarker(biomarker: BioMarkerEntry): Long = withContext(Dispatchers.IO) {
        dao.insertBiomarker(biomarker)
    }

    suspend fun scanAndExtractReport(bitmap: Bitmap?): BioMarkerEntry? = withContext(Dispatchers.IO) {
        // If deduction fails, nothing is extracted or stored and null is returned; otherwise the
        // extracted entry is both saved and returned.
        val isDeducted = prefs.deductCredits(3) // Biomarker scan costs 3 credits
        if (!isDeducted) return@withContext null // Insufficient credits

        val profile = prefs.userProfile.value
        val extracted = aiService.extractBiomarkersFromImage(bitmap, profile.condition)
        dao.insertBiomarker(extracted)
        extracted
    }

    suspend fun scanAndExtractReportPdf(pdfBytes: ByteArray): BioMarkerEntry? = withContext(Dispatchers.IO) {
        // Same credit and storage flow as the image scan, but the raw PDF bytes go to the AI
        // service.
        val isDeducted = prefs.deductCredits(3) // PDF scan costs 3 credits
        if (!isDeducted) return@withContext null // Insufficient credits

        val profile = prefs.userProfile.value
        val extracted = aiService.extractBiomarkersFromPdf(pdfBytes, profile.condition)
        dao.insertBiomarker(extracted)
        extracted
    }

    // --- Chat ---
    suspend fun sendChatMessage(userText: String): String = withContext(Dispatchers.IO) {
        val isDeducted = prefs.deductCredits(1) // General chat costs 1 credit
        // Callers must check for this marker string instead of a reply; in that case the user's
        // text is not logged.
        if (!isDeducted) return@withContext "CREDITS_EXHAUSTED"

        val profile = prefs.userProfile.value
        // Log user message
        val userMsg = ChatMessage(sender = "USER", content = userText, timestamp = System.currentTimeMillis(), language = profile.language)
        // The user's message is stored before the AI call, so it shows in the chat flow while the
        // reply is awaited.
        dao.insertChatMessage(userMsg)

        // Elapsed milliseconds are divided by 86,400,000 with integer division, so 36 hours gives
        // 1 day; a start date in the future gives a negative value, which is clamped to 0.
        val daysInCare = ((System.currentTimeMillis() - profile.careStartDateMillis) / (1000 * 60 * 60 * 24)).coerceAtLeast(0L)
        
        // Fetch AI response
        val response = aiService.getCompanionResponse(
            userQuestion = userText,
            userName = profile.name,
            condition = profile.condition,
            daysPostOp = daysInCare,
            language = profile.language
        )

        // Log assistant message
        val asstMsg = ChatMessage(sender = "ASSISTANT", content = response, timestamp = System.currentTimeMillis(), language = profile.language)
        // A fresh timestamp taken after the reply arrives places the assistant message after the
        // user's.
        dao.insertChatMessage(asstMsg)

        response
    }

    suspend fun clearChat() = withContext(Dispatchers.IO) {
        dao.clearChat()
    }

    // --- Backup / Restore Directly from Database ---
    suspend fun getAllMedicationsList(): List<Medication> = withContext(Dispatchers.IO) {
        dao.getAllMedicationsList()
    }

    suspend fun getAllVitalsList(): List<VitalEntry> = withContext(Dispatchers.IO) {
        dao.getAllVitalsList()
    }

    suspend fun getAllBiomarkersList(): List<BioMarkerEntry> = withContext(Dispatchers.IO) {
        dao.getAllBiomarkersList()
    }

    suspend fun getAllChatMessagesList(): List<ChatMessage> = withContext(Dispatchers.IO) {
        dao.getAllChatMessagesList()
    }

    suspend fun restoreDatabaseAndProfile(
        profile: UserProfile,
        medications: List<Medication>,
        vitals: List<VitalEntry>,
        biomarkers: List<BioMarkerEntry>,
        chatMessagesList: List<ChatMessage>
    ) = withContext(Dispatchers.IO) {
        // The profile is saved first, then each medication is inserted and its alarm scheduled
        // with the id carried in the backup, unlike addMedication, which uses the id returned by
        // the insert. This method inserts row by row and does not clear existing rows first.
        updateProfile(profile)
        medications.forEach { med ->
            dao.insertMedication(med)
            AlarmScheduler.scheduleMedicationAlarm(context, med)
        }
        vitals.forEach { vital -> dao.insertVital(vital) }
        biomarkers.forEach { bio -> dao.insertBiomarker(bio) }
        chatMessagesList.forEach { msg -> dao.insertChatMessage(msg) }
    }

    private fun seedInitialDataIfEmpty() {
    }
}
