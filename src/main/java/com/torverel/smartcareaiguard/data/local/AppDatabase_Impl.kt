/*
 * Supplies the concrete database for AppDatabase: the SQL that creates and drops the four tables,
 * a schema check run against the file on disk, and the list of tables watched for changes. Room
 * drives this through the open delegate. createAllTables builds a new file, dropAllTables followed
 * by createAllTables handles destructive fallback, and onValidateSchema compares each live table
 * with its entity definition. The table names, column types and nullability in the CREATE
 * statements must agree exactly with the TableInfo definitions in onValidateSchema, or opening the
 * database fails.
 */
package com.torverel.smartcareaiguard.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress(names = arrayOf("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"))
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so the DAO is built at most once, on the first
   * transCareDao() call, even when several threads call it at the same time.
   */
  private val _transCareDao: Lazy<TransCareDao> = lazy {
    TransCareDao_Impl(this as RoomDatabase)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The version 2 here must match @Database(version = 2) on AppDatabase. The first hash is the
    // one written into room_master_table in createAllTables. Room compares the stored value with
    // it on open to detect a schema that changed without a version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(2,
        "0357f0436721f0e72be9087124e100fe", "984ce5790633f39037a5ed5e9059000b") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // Every medications column is NOT NULL. AUTOINCREMENT makes SQLite never reuse an id, even
        // after the highest row is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `medications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `dosage` TEXT NOT NULL, `instructions` TEXT NOT NULL, `hour` INTEGER NOT NULL, `minute` INTEGER NOT NULL, `enabled` INTEGER NOT NULL, `voiceAlertEnabled` INTEGER NOT NULL, `lastTakenDate` TEXT NOT NULL, `streakDays` INTEGER NOT NULL, `ringtoneUri` TEXT NOT NULL, `category` TEXT NOT NULL)")
        // bloodSugar, flaggedReason and notes are the only nullable vitals columns. This matches
        // their notNull=false entries in onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vitals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `systolicBp` INTEGER NOT NULL, `diastolicBp` INTEGER NOT NULL, `temperature` REAL NOT NULL, `weight` REAL NOT NULL, `pulse` INTEGER NOT NULL, `bloodSugar` INTEGER, `flaggedReason` TEXT, `notes` TEXT)")
        // All lab value columns are nullable REAL, so a report can be saved with only some results
        // filled in. Only timestamp, reportDate and statusFlag are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `biomarkers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `reportDate` TEXT NOT NULL, `fastingGlucose` REAL, `hba1c` REAL, `totalCholesterol` REAL, `ldl` REAL, `hdl` REAL, `triglycerides` REAL, `tsh` REAL, `creatinine` REAL, `hemoglobin` REAL, `wbcCount` REAL, `platelets` REAL, `imageUri` TEXT, `aiSummary` TEXT, `statusFlag` TEXT NOT NULL)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sender` TEXT NOT NULL, `content` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `language` TEXT NOT NULL)")
        // room_master_table holds the schema identity. INSERT OR REPLACE on the fixed id 42 keeps
        // it to one row, which is overwritten each time the tables are recreated.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0357f0436721f0e72be9087124e100fe')")
      }

      // room_master_table is not dropped here. Its single row is replaced when createAllTables
      // runs next.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `medications`")
        connection.execSQL("DROP TABLE IF EXISTS `vitals`")
        connection.execSQL("DROP TABLE IF EXISTS `biomarkers`")
        connection.execSQL("DROP TABLE IF EXISTS `chat_messages`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Sets up change tracking on this connection, so that writes to the four tables can notify
        // observers registered with the tracker.
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step. The schema created above declares no FTS tables.
      public override fun onPreMigrate(connection: SQLiteConnection): Unit =
          dropFtsSyncTriggers(connection)

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, an expected TableInfo is built from the entity's columns and
      // compared with what read() finds in the live file. The first mismatch returns false with an
      // Expected/Found message, and Room refuses to open the database. For example, if an older
      // file had vitals.notes declared NOT NULL, its Column would have notNull=true against the
      // expected false, equals would fail, and the message would begin with vitals(...VitalEntry).
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsMedications: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The Column arguments are name, SQL type, notNull, primary key position, default value
        // and origin. A position of 1 marks the first column of the primary key, and 0 marks a
        // column outside the key.
        _columnsMedications.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("dosage", TableInfo.Column("dosage", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("instructions", TableInfo.Column("instructions", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("hour", TableInfo.Column("hour", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("minute", TableInfo.Column("minute", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("voiceAlertEnabled", TableInfo.Column("voiceAlertEnabled",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("lastTakenDate", TableInfo.Column("lastTakenDate", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("streakDays", TableInfo.Column("streakDays", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("ringtoneUri", TableInfo.Column("ringtoneUri", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMedications.put("category", TableInfo.Column("category", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // No foreign keys or indices are declared for medications, so both expected sets are
        // empty.
        val _foreignKeysMedications: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMedications: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoMedications: TableInfo = TableInfo("medications", _columnsMedications,
            _foreignKeysMedications, _indicesMedications)
        // Reads the column, foreign key and index information that SQLite reports for the table as
        // it currently exists on disk.
        val _existingMedications: TableInfo = read(connection, "medications")
        if (!_infoMedications.equals(_existingMedications)) {
          // trimMargin strips each line up to the leading '|', so the message shows the expected
          // and found descriptions on separate lines.
          return ValidationResult(false, """
              |medications(com.torverel.smartcareaiguard.data.model.Medication).
              | Expected:
              |""".trimMargin() + _infoMedications + """
              |
              | Found:
              |""".trimMargin() + _existingMedications)
        }
        // Same check for vitals. Its three nullable columns appear below with notNull=false.
        val _columnsVitals: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsVitals.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVitals.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVitals.put("systolicBp", TableInfo.Column("systolicBp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVitals.put("diastolicBp", TableInfo.Column("diastolicBp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVitals.put("temperature", TableInfo.Column("temperature", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVitals.put("weight", TableInfo.Column("weight", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVitals.put("pulse", TableInfo.Column("pulse", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // notNull=false here must stay in step with the nullable bloodSugar column in
        // createAllTables and with the entity's field type.
        _columnsVitals.put("bloodSugar", TableInfo.Column("bloodSugar", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsVitals.put("flaggedReason", TableInfo.Column("flaggedReason", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVitals.put("notes", TableInfo.Column("notes", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVitals: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVitals: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVitals: TableInfo = TableInfo("vitals", _columnsVitals, _foreignKeysVitals,
            _indicesVitals)
        val _existingVitals: TableInfo = read(connection, "vitals")
        if (!_infoVitals.equals(_existingVitals)) {
          return ValidationResult(false, """
              |vitals(com.torverel.smartcareaiguard.data.model.VitalEntry).
              | Expected:
              |""".trimMargin() + _infoVitals + """
              |
              | Found:
              |""".trimMargin() + _existingVitals)
        }
        // Same check for biomarkers. Only id, timestamp, reportDate and statusFlag are declared
        // notNull=true.
        val _columnsBiomarkers: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsBiomarkers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("reportDate", TableInfo.Column("reportDate", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("fastingGlucose", TableInfo.Column("fastingGlucose", "REAL", false,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("hba1c", TableInfo.Column("hba1c", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("totalCholesterol", TableInfo.Column("totalCholesterol", "REAL",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("ldl", TableInfo.Column("ldl", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("hdl", TableInfo.Column("hdl", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("triglycerides", TableInfo.Column("triglycerides", "REAL", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("tsh", TableInfo.Column("tsh", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("creatinine", TableInfo.Column("creatinine", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("hemoglobin", TableInfo.Column("hemoglobin", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("wbcCount", TableInfo.Column("wbcCount", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("platelets", TableInfo.Column("platelets", "REAL", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("imageUri", TableInfo.Column("imageUri", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("aiSummary", TableInfo.Column("aiSummary", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsBiomarkers.put("statusFlag", TableInfo.Column("statusFlag", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBiomarkers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesBiomarkers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoBiomarkers: TableInfo = TableInfo("biomarkers", _columnsBiomarkers,
            _foreignKeysBiomarkers, _indicesBiomarkers)
        // Compared only after medications and vitals have passed, so the first mismatching table
        // decides the error message.
        val _existingBiomarkers: TableInfo = read(connection, "biomarkers")
        if (!_infoBiomarkers.equals(_existingBiomarkers)) {
          return ValidationResult(false, """
              |biomarkers(com.torverel.smartcareaiguard.data.model.BioMarkerEntry).
              | Expected:
              |""".trimMargin() + _infoBiomarkers + """
              |
              | Found:
              |""".trimMargin() + _existingBiomarkers)
        }
        // Same check for chat_messages, the last table. All five of its columns are required.
        val _columnsChatMessages: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsChatMessages.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("sender", TableInfo.Column("sender", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("content", TableInfo.Column("content", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChatMessages.put("language", TableInfo.Column("language", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChatMessages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesChatMessages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChatMessages: TableInfo = TableInfo("chat_messages", _columnsChatMessages,
            _foreignKeysChatMessages, _indicesChatMessages)
        // Reads the live chat_messages table for this final comparison.
        val _existingChatMessages: TableInfo = read(connection, "chat_messages")
        if (!_infoChatMessages.equals(_existingChatMessages)) {
          return ValidationResult(false, """
              |chat_messages(com.torverel.smartcareaiguard.data.model.ChatMessage).
              | Expected:
              |""".trimMargin() + _infoChatMessages + """
              |
              | Found:
              |""".trimMargin() + _existingChatMessages)
        }
        // Reached only after all four tables have matched their expected definitions.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Tracks the four tables by name. The maps are empty because this schema has no FTS shadow
   * tables and no views.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "medications", "vitals",
        "biomarkers", "chat_messages")
  }

  public override fun clearAllTables() {
    // Deletes the rows from all four tables and leaves the tables themselves in place.
    super.performClear(false, "medications", "vitals", "biomarkers", "chat_messages")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The converter classes TransCareDao needs are taken from its implementation, so Room can
    // check that they have been provided.
    _typeConvertersMap.put(TransCareDao::class, TransCareDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    // No auto-migration specs exist. Together with the empty list below, this means a version
    // change is handled only by the destructive fallback set in getDatabase.
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // No automatic migrations are registered.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the one lazily created DAO, shared by every caller of this database instance.
   */
  public override fun transCareDao(): TransCareDao = _transCareDao.value
}
