package com.torverel.smartcareaiguard.notification

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.torverel.smartcareaiguard.data.local.AppDatabase
import com.torverel.smartcareaiguard.data.local.PreferencesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receives a medication's daily alarm: posts its reminder, speaks it when the medication's voice
 * alert is on, and arms the next day's alarm. A deleted or disabled medication does nothing.
 */
class MedicationAlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val medicationId = intent.getLongExtra(AlarmScheduler.EXTRA_MEDICATION_ID, -1L)
        val appContext = context.applicationContext
        val pending: PendingResult? = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val medication = AppDatabase.getDatabase(appContext).transCareDao().getMedicationById(medicationId)
                if (medication != null && medication.enabled) {
                    NotificationHelper.createChannels(appContext)
                    NotificationHelper.showMedicationReminder(appContext, medication)
                    if (medication.voiceAlertEnabled) {
                        val language = PreferencesManager(appContext).userProfile.value.language
                        withContext(Dispatchers.Main) {
                            voice(appContext).speakMedicationAlert(medication.name, medication.dosage, language)
                        }
                    }
                    AlarmScheduler.scheduleMedicationAlarm(appContext, medication)
                }
            } finally {
                pending?.finish()
            }
        }
    }

    companion object {
        // One speech engine for the process, kept between alarms rather than bound per alarm.
        private var voiceHelper: VoiceAlertHelper? = null

        private fun voice(context: Context): VoiceAlertHelper =
            voiceHelper ?: VoiceAlertHelper(context).also { voiceHelper = it }
    }
}
