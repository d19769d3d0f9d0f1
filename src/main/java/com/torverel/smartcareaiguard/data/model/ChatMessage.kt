/*
 * Room row for one chat message, with a derived clock label for display.
 */
package com.torverel.smartcareaiguard.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Chat message entity for conversation history.
 */
@Entity(tableName = "chat_messages")
data class ChatMessage(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sender: String,
    val content: String,                       // Message content
    val timestamp: Long = System.currentTimeMillis(),
    val language: String = "en"                // Language code
) {
    val formattedTime: String
        get() {
            // 12-hour pattern with an AM/PM marker whose text follows the default locale, so 14:05
            // local time shows as 02:05 PM and the date is dropped.
            val sdf = SimpleDateFormat("hh:mm a", Locale.getDefault())
            return sdf.format(Date(timestamp))
        }
}
