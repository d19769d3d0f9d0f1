/*
 * Keeps one patient profile in a private SharedPreferences file and mirrors it in a StateFlow so
 * observers see each change. The profile is read once at construction. After that, every mutator
 * copies the flow's current value, changes some fields and passes the result to saveProfile, which
 * writes all fields back and then publishes the new value. Keys absent from storage come back as
 * fixed defaults, so a fresh install still yields a complete profile.
 */
package com.torverel.smartcareaiguard.data.local

import android.content.Context
import android.content.SharedPreferences
import com.torverel.smartcareaiguard.data.model.UserProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Stores the patient's profile in shared preferences and exposes it as a state flow.
 */
class PreferencesManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(
        "smartcare_patient_prefs", Context.MODE_PRIVATE
    )

    /**
     * Must stay below prefs: property initializers run in declaration order, and loadProfile reads
     * prefs, which would still be unset if this line came first.
     */
    private val _userProfile = MutableStateFlow(loadProfile())
    val userProfile: StateFlow<UserProfile> = _userProfile.asStateFlow()

    private fun loadProfile(): UserProfile {
        // Each key falls back to a default when missing; the elvis operators only satisfy
        // getString's nullable return type. The start-date default uses a Long literal because
        // 30*24*60*60*1000 is 2,592,000,000, which overflows Int.
        return UserProfile(
            name = prefs.getString("name", "Jordan Reyes") ?: "Jordan Reyes",
            phone = prefs.getString("phone", "+1 (555) 234-5678") ?: "+1 (555) 234-5678",
            email = prefs.getString("email", "jordan.care@example.com") ?: "jordan.care@example.com",
            condition = prefs.getString("condition", "General Health Management") ?: "General Health Management",
            // Defaults to 30 days ago
            careStartDateMillis = prefs.getLong("care_start_date", System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000),
            doctorName = prefs.getString("doctor_name", "Dr. Care Team") ?: "Dr. Care Team",
            doctorPhone = prefs.getString("doctor_phone", "911") ?: "911",
            hospitalName = prefs.getString("hospital_name", "Your Care Clinic") ?: "Your Care Clinic",
            baselineWeight = prefs.getFloat("baseline_weight", 68.0f),
            language = prefs.getString("language", "en") ?: "en",
            credits = prefs.getInt("credits", 50),
            isLoggedIn = prefs.getBoolean("is_logged_in", false),
            isAppPaid = prefs.getBoolean("is_app_paid", false),
            hasSeenVoiceOnboarding = prefs.getBoolean("has_seen_voice_onboarding", false)
        )
    }

    fun saveProfile(profile: UserProfile) {
        // apply() queues the disk write in the background instead of blocking the caller, and
        // every key is rewritten, not just the changed one.
        prefs.edit().apply {
            putString("name", profile.name)
            putString("phone", profile.phone)
            putString("email", profile.email)
            putString("condition", profile.condition)
            putLong("care_start_date", profile.careStartDateMillis)
            putString("doctor_name", profile.doctorName)
            putString("doctor_phone", profile.doctorPhone)
            putString("hospital_name", profile.hospitalName)
            putFloat("baseline_weight", profile.baselineWeight)
            putString("language", profile.language)
            putInt("credits", profile.credits)
            putBoolean("is_logged_in", profile.isLoggedIn)
            putBoolean("is_app_paid", profile.isAppPaid)
            putBoolean("has_seen_voice_onboarding", profile.hasSeenVoiceOnboarding)
            apply()
        }
        // The flow is updated only after the edit is queued, so collectors never see a value that
        // was not also handed to prefs.
        _userProfile.value = profile
    }

    fun setLanguage(lang: String) {
        val updated = _userProfile.value.copy(language = lang)
        saveProfile(updated)
    }

    /**
     * Returns true and saves only when the balance covers the cost; a shortfall leaves the profile
     * untouched. With 50 credits, a cost of 50 leaves 0 and returns true, while a cost of 60
     * returns false.
     */
    fun deductCredits(cost: Int): Boolean {
        val current = _userProfile.value
        if (current.credits >= cost) {
            val updated = current.copy(credits = current.credits - cost)
            saveProfile(updated)
            return true
        }
        return false
    }

    fun addCredits(amount: Int) {
        val current = _userProfile.value
        val updated = current.copy(credits = current.credits + amount)
        saveProfile(updated)
    }

    fun setEmergencyContact(doctorName: String, doctorPhone: String) {
        val updated = _userProfile.value.copy(
            doctorName = doctorName,
            doctorPhone = doctorPhone
        )
        saveProfile(updated)
    }
}
