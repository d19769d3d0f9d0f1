/*
 * Declares the Room database: four entity tables at schema version 2, with one instance shared
 * across the process. getDatabase uses double-checked locking. A volatile read serves the common
 * case without a lock, and a second check inside synchronized makes sure only one builder call
 * ever runs.
 */
package com.torverel.smartcareaiguard.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.torverel.smartcareaiguard.data.model.BioMarkerEntry
import com.torverel.smartcareaiguard.data.model.ChatMessage
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.data.model.VitalEntry

@Database(
        entities = [
                Medication::class,
                VitalEntry::class,
                BioMarkerEntry::class,
                ChatMessage::class],
        version = 2,
        exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    /**
     * AppDatabase_Impl implements this by creating one DAO lazily and returning that same object
     * on every call.
     */
    abstract fun transCareDao(): TransCareDao

    companion object {
        @Volatile private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            return INSTANCE
                    ?: synchronized(this) {
                        // Checked again inside the lock, so a thread that waited here uses the
                        // instance the first thread built instead of building a second one.
                        INSTANCE?.let { return it }
                        // Built from the application context so that the process-wide instance
                        // holds no Activity. With destructive fallback, opening a file whose
                        // version has no migration path drops and recreates all tables, and any
                        // stored rows are lost.
                        val instance =
                                Room.databaseBuilder(
                                                context.applicationContext,
                                                AppDatabase::class.java,
                                                "smartcare_ai_guard.db"
                                        )
                                        .fallbackToDestructiveMigration()
                                        .build()
                        INSTANCE = instance
                        instance
                    }
        }
    }
}
