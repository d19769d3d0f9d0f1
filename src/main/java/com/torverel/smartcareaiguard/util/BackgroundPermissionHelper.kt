/*
 * Checks and opens the Android system settings that let the app run exact alarms and avoid battery
 * optimization. The two check methods return true when the system service is unavailable, so a
 * caller sees false only when the platform actually denies the capability. The two open methods
 * add the new-task flag so any Context can start the settings screen. They catch failures, so a
 * missing screen is logged instead of crashing.
 */
package com.torverel.smartcareaiguard.util

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.util.Log

object BackgroundPermissionHelper {

    /** Check if app can schedule exact alarms */
    fun canScheduleExactAlarms(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            // A missing AlarmManager is treated as permission granted.
            return alarmManager?.canScheduleExactAlarms() ?: true
        }
        return true // On Android 11 and below, exact alarms are always allowed
    }

    /** Check if app is exempted from battery optimizations */
    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        // Falls back to true when PowerManager is unavailable, the same way the alarm check does.
        return powerManager?.isIgnoringBatteryOptimizations(context.packageName) ?: true
    }

    /** Open system settings for schedule exact alarm permission (Android 12+) */
    fun openExactAlarmSettings(context: Context) {
        // The exact-alarm settings action exists only from Android 12, so on older versions this
        // does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                val intent = Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM).apply {
                    data = Uri.parse("package:${context.packageName}")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                Log.e("BackgroundPermission", "Could not open exact alarm settings", e)
            }
        }
    }

    /** Open system settings for ignoring battery optimizations */
    fun openBatteryOptimizationSettings(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS).apply {
                data = Uri.parse("package:${context.packageName}")
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            // If the per-package request screen cannot open, the general battery optimization list
            // is tried instead, and only a second failure is logged.
            try {
                val fallback = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(fallback)
            } catch (inner: Exception) {
                Log.e("BackgroundPermission", "Could not open battery settings", inner)
            }
        }
    }
}
