/*
 * Declares the Room queries for medications, vitals, biomarkers and chat messages. Reads come in
 * two forms. Flow queries are re-run by Room, which re-emits whenever the table changes. Suspend
 * List queries return a single snapshot with no ORDER BY, so their row order is not fixed.
 */
package com.torverel.smartcareaiguard.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.torverel.smartcareaiguard.data.model.BioMarkerEntry
import com.torverel.smartcareaiguard.data.model.ChatMessage
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.data.model.VitalEntry
import kotlinx.coroutines.flow.Flow

@Dao
interface TransCareDao {
    // --- Medication CRUD ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMedication(medication: Medication): Long

    /**
     * Update and Delete match rows by primary key. The inserts use REPLACE, so inserting an entity
     * whose id already exists deletes that row and writes the new one, while an id of 0 lets
     * SQLite assign a fresh id, which is returned.
     */
    @Update
    suspend fun updateMedication(medication: Medication)

    @Delete
    suspend fun deleteMedication(medication: Medication)

    @Query("SELECT * FROM medications ORDER BY createdAt DESC")
    fun getAllMedications(): Flow<List<Medication>>

    /**
     * The query compares against 1 because Room stores Kotlin Booleans as integers 0 and 1.
     */
    @Query("SELECT * FROM medications WHERE isActive = 1 ORDER BY createdAt DESC")
    fun getActiveMedications(): Flow<List<Medication>>

    @Query("SELECT * FROM medications WHERE id = :id")
    suspend fun getMedicationById(id: Long): Medication?

    @Query("SELECT * FROM medications")
    suspend fun getAllMedicationsList(): List<Medication>

    // --- Vitals CRUD ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVital(vital: VitalEntry): Long

    @Delete
    suspend fun deleteVital(vital: VitalEntry)

    @Query("SELECT * FROM vitals ORDER BY timestamp DESC")
    fun getAllVitals(): Flow<List<VitalEntry>>

    @Query("SELECT * FROM vitals ORDER BY timestamp ASC")
    fun getVitalsChronological(): Flow<List<VitalEntry>>

    /**
     * Emits null while the table is empty, then the newest row by timestamp after each change.
     */
    @Query("SELECT * FROM vitals ORDER BY timestamp DESC LIMIT 1")
    fun getLatestVital(): Flow<VitalEntry?>

    @Query("SELECT * FROM vitals")
    suspend fun getAllVitalsList(): List<VitalEntry>

    // --- BioMarker CRUD ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBiomarker(bioMarker: BioMarkerEntry): Long

    @Delete
    suspend fun deleteBiomarker(bioMarker: BioMarkerEntry)

    @Query("SELECT * FROM biomarkers ORDER BY timestamp DESC")
    fun getAllBiomarkers(): Flow<List<BioMarkerEntry>>

    @Query("SELECT * FROM biomarkers ORDER BY timestamp ASC")
    fun getBiomarkersChronological(): Flow<List<BioMarkerEntry>>

    @Query("SELECT * FROM biomarkers ORDER BY timestamp DESC LIMIT 1")
    fun getLatestBiomarker(): Flow<BioMarkerEntry?>

    @Query("SELECT * FROM biomarkers")
    suspend fun getAllBiomarkersList(): List<BioMarkerEntry>

    // --- Chat Message CRUD ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertChatMessage(message: ChatMessage): Long

    /**
     * Removes every chat row in one statement, and collectors of getAllChatMessages then receive
     * an empty list.
     */
    @Query("DELETE FROM chat_messages")
    suspend fun clearChat()

    /**
     * Ascending order puts the oldest message first, the order a conversation is read in.
     */
    @Query("SELECT * FROM chat_messages ORDER BY timestamp ASC")
    fun getAllChatMessages(): Flow<List<ChatMessage>>

    @Query("SELECT * FROM chat_messages")
    suspend fun getAllChatMessagesList(): List<ChatMessage>
}
