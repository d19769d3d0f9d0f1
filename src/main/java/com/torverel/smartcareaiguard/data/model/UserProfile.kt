/*
 * Holds the user's profile and settings as an immutable record with defaults for every field.
 */
package com.torverel.smartcareaiguard.data.model

/**
 * careStartDateMillis defaults from the clock at each construction, so a new profile starts thirty
 * days before its creation.
 */
data class UserProfile(
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val condition: String = "General Health Management",
    val careStartDateMillis: Long = System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000), // 30 days ago
    val doctorName: String = "Dr. Care Team",
    val doctorPhone: String = "911",
    val hospitalName: String = "Your Care Clinic",
    val baselineWeight: Float = 68.0f,
    val language: String = "en",
    val credits: Int = 50, // Starting credits
    val isLoggedIn: Boolean = false,
    val isAppPaid: Boolean = false,
    val hasSeenVoiceOnboarding: Boolean = false,
    val trialExpiry: Int = 0
)
