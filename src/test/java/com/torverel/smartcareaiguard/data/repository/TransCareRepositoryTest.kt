/*
 * Tests TransCareRepository directly against a fresh Room database and the stored logged-in
 * profile: vital alerts and notifications, chat credit spending, and lab PDF scanning. The
 * repository and DAO are lazy so they are built only after FreshInstall has reset the database
 * singleton and saved the profile. Credits are read and set through the repository's own profile
 * flow, so each charge is checked exactly as the repository records it.
 */
package com.torverel.smartcareaiguard.data.repository

import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.torverel.smartcareaiguard.FreshInstall
import com.torverel.smartcareaiguard.data.local.AppDatabase
import com.torverel.smartcareaiguard.labReportPdf
import com.torverel.smartcareaiguard.loggedInPatient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TransCareRepositoryTest {
    @get:Rule
    val install = FreshInstall(loggedInPatient)

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Lazy so construction happens inside the test, after the rule's before() has run.
     */
    private val repository by lazy { TransCareRepository(context) }
    private val dao by lazy { AppDatabase.getDatabase(context).transCareDao() }
    private val credits get() = repository.userProfile.value.credits

    private fun setCredits(credits: Int) = repository.updateProfile(repository.userProfile.value.copy(credits = credits))

    @Test
    fun loggedVitalsKeepTheirAlertsAndOnlyCriticalOnesNotify() = runBlocking {
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

        // 165/95 with 101°F trips both rules. The reasons are joined with " • ", fever first, and
        // the same text becomes the notification body.
        repository.logVital(165, 95, 101f, 68f, 72, null, null)
        val fever = "Fever detected (>99.5°F). Please monitor closely and contact your doctor if it persists or rises."
        val severe = "Severe High Blood Pressure (165/95 mmHg) - Urgent medical review advised"
        assertEquals("$fever • $severe", dao.getAllVitalsList().single().flaggedReason)
        val alert = notifications.allNotifications.single()
        assertEquals("Critical Health Alert", alert.extras.getString("android.title"))
        assertEquals("$fever • $severe", alert.extras.getCharSequence("android.text").toString())

        repository.logVital(145, 85, 98.6f, 68f, 72, 110, "after a walk")
        repository.logVital(120, 80, 98.6f, 68f, 72, null, null)
        // Sorted by id and the first row dropped, leaving the warning and normal readings in
        // insert order.
        val (warning, normal) = dao.getAllVitalsList().sortedBy { it.id }.drop(1)
        assertEquals("Elevated Blood Pressure (145/85 mmHg)", warning.flaggedReason)
        assertEquals("after a walk", warning.notes)
        assertEquals(110, warning.bloodSugar)
        assertNull(normal.flaggedReason)
        // The elevated and normal readings added no notification; only the critical reading posted
        // one.
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun chatCostsOneCreditAndStoresNothingWithoutCredits() = runBlocking {
        // One credit is exactly enough for one message, leaving the balance at 0 for the refused
        // second send.
        setCredits(1)
        val reply = repository.sendChatMessage("Can I eat rice tonight?")
        assertEquals(0, credits)
        assertEquals(
            listOf("USER" to "Can I eat rice tonight?", "ASSISTANT" to reply),
            dao.getAllChatMessagesList().map { it.sender to it.content }
        )

        // Without credits the repository returns CREDITS_EXHAUSTED as the reply. Neither message
        // is stored, so the list stays at the two from the first exchange.
        assertEquals("CREDITS_EXHAUSTED", repository.sendChatMessage("And tomorrow?"))
        assertEquals(0, credits)
        assertEquals(2, dao.getAllChatMessagesList().size)
    }

    @Test
    fun pdfScanCostsThreeCreditsAndStoresTheValuesRead() = runBlocking {
        setCredits(5)
        // A scan costs 3, so 5 leaves 2. The three labelled values are read from the page text
        // into their matching fields.
        val entry = repository.scanAndExtractReportPdf(labReportPdf("Fasting Glucose 110", "HbA1c 6.8", "Creatinine 1.1"))!!
        assertEquals(2, credits)
        val stored = dao.getAllBiomarkersList().single()
        assertEquals(listOf(110f, 6.8f, 1.1f), listOf(stored.fastingGlucose, stored.hba1c, stored.creatinine))
        assertEquals(entry.aiSummary, stored.aiSummary)

        // With 2 credits, fewer than the 3 a scan costs, the scan returns null. It charges nothing
        // and stores no row.
        assertNull(repository.scanAndExtractReportPdf(labReportPdf("Fasting Glucose 95")))
        assertEquals(2, credits)
        assertEquals(1, dao.getAllBiomarkersList().size)
    }
}
