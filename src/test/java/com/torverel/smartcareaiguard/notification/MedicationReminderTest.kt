/*
 * Tests medication reminders through AlarmManager and NotificationManager shadows. Adding or
 * deleting through MainViewModel must schedule or cancel one exact daily alarm. Firing it must
 * post a notification, speak the reminder in the profile's language (set to "hi" here), and
 * schedule the next one. An alarm for a disabled or missing medication must do nothing. The view
 * model and receiver work off the main thread, so every check waits with waitFor, which keeps
 * idling the main looper until the shadows show the expected state.
 */
package com.torverel.smartcareaiguard.notification

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.speech.tts.TextToSpeech
import androidx.test.core.app.ApplicationProvider
import com.torverel.smartcareaiguard.FreshInstall
import com.torverel.smartcareaiguard.data.local.AppDatabase
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.loggedInPatient
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.waitFor
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class MedicationReminderTest {
    @get:Rule
    val install = FreshInstall(loggedInPatient.copy(language = "hi"))

    private val context: Application = ApplicationProvider.getApplicationContext()
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
    private val dao by lazy { AppDatabase.getDatabase(context).transCareDao() }

    @Test
    fun addingSchedulesTheDailyAlarmAndDeletingCancelsIt() {
        // Built directly on the application, with no activity, after FreshInstall has reset the
        // database and stored the profile.
        val viewModel = MainViewModel(context)
        // Allows exact alarms, so scheduling takes the exact path that the WINDOW_EXACT check
        // below expects.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val now = System.currentTimeMillis()
        viewModel.addMedication(Medication(name = "Metformin", dosage = "500 mg", hour = 8, minute = 30))
        waitFor { alarms.scheduledAlarms.isNotEmpty() }

        val alarm = alarms.scheduledAlarms.single()
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtMs }
        assertEquals(8 to 30, at[Calendar.HOUR_OF_DAY] to at[Calendar.MINUTE])
        // The trigger is the next 08:30 after now, so it falls within the coming 24 hours.
        assertTrue(alarm.triggerAtMs > now && alarm.triggerAtMs <= now + 24 * 60 * 60 * 1000L)
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.windowLengthMs)

        viewModel.deleteMedication(runBlocking { dao.getAllMedicationsList().single() })
        waitFor { alarms.scheduledAlarms.isEmpty() }
    }

    @Test
    fun firedAlarmPostsTheReminderSpeaksItAndArmsTheNextDay() {
        val viewModel = MainViewModel(context)
        viewModel.addMedication(Medication(name = "Amlodipine", dosage = "5 mg", hour = 21, minute = 0))
        waitFor { alarms.scheduledAlarms.isNotEmpty() }
        val first = alarms.scheduledAlarms.single()

        alarms.fireAlarm(first)
        waitFor { notifications.allNotifications.isNotEmpty() && alarms.scheduledAlarms.isNotEmpty() }

        val reminder = notifications.allNotifications.single()
        assertEquals("Amlodipine", reminder.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("5 mg"))
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Speech is only checked after the engine reports successful init, since the reminder text
        // is spoken from the init callback.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(
            "स्मार्टकेयर से सूचना: Amlodipine लेने का समय हो गया है, खुराक 5 mg। कृपया समय पर पानी के साथ लें।",
            tts.lastSpokenText
        )
        // The clock has not moved since the first scheduling, so the next 21:00 computed after
        // firing is the same instant as the first trigger.
        assertEquals(first.triggerAtMs, alarms.scheduledAlarms.single().triggerAtMs)
    }

    @Test
    fun alarmOfADisabledOrDeletedMedicationDoesNothing() {
        // The row is stored disabled while the alarm below is scheduled for it anyway. The second
        // alarm uses id + 1, which has no row, to cover a deleted medication.
        val id = runBlocking { dao.insertMedication(Medication(name = "Old", dosage = "1", hour = 7, minute = 0, enabled = false)) }
        AlarmScheduler.scheduleMedicationAlarm(context, Medication(id = id, name = "Old", dosage = "1", hour = 7, minute = 0))
        AlarmScheduler.scheduleMedicationAlarm(context, Medication(id = id + 1, name = "Gone", dosage = "1", hour = 7, minute = 0))
        alarms.scheduledAlarms.toList().forEach(alarms::fireAlarm)
        // The condition is true at once, so each call just idles the looper once. Thirty rounds
        // with 10 ms sleeps give the receiver's background work time to finish before the empty
        // checks.
        repeat(30) { waitFor { true }; Thread.sleep(10) }
        assertTrue(notifications.allNotifications.isEmpty())
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
