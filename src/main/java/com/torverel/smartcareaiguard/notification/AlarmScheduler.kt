package com.torverel.smartcareaiguard.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.util.BackgroundPermissionHelper
import java.util.Calendar

/**
 * One daily reminder alarm per medication, keyed by the medication's id and delivered to
 * MedicationAlarmReceiver, which arms the next day's alarm after it fires.
 */
object AlarmScheduler {
    const val EXTRA_MEDICATION_ID = "medication_id"

    fun scheduleMedicationAlarm(context: Context, medication: Medication) {
        if (!medication.enabled) {
            cancelMedicationAlarm(context, medication.id)
            return
        }
        val alarmManager = context.getSystemService(AlarmManager::class.java) ?: return
        val triggerAt = nextOccurrence(medication.hour, medication.minute, System.currentTimeMillis())
        val operation = alarmIntent(context, medication.id)
        if (BackgroundPermissionHelper.canScheduleExactAlarms(context)) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, operation)
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, operation)
        }
    }

    fun cancelMedicationAlarm(context: Context, medicationId: Long) {
        context.getSystemService(AlarmManager::class.java)?.cancel(alarmIntent(context, medicationId))
    }

    /** The next time of day at hour:minute strictly after now, today or tomorrow. */
    internal fun nextOccurrence(hour: Int, minute: Int, now: Long): Long {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (calendar.timeInMillis <= now) calendar.add(Calendar.DAY_OF_YEAR, 1)
        return calendar.timeInMillis
    }

    private fun alarmIntent(context: Context, medicationId: Long): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            medicationId.toInt(),
            Intent(context, MedicationAlarmReceiver::class.java).putExtra(EXTRA_MEDICATION_ID, medicationId),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
}
