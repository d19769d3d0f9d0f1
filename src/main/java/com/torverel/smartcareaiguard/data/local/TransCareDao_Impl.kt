package com.torverel.smartcareaiguard.data.local

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.torverel.smartcareaiguard.data.model.BioMarkerEntry
import com.torverel.smartcareaiguard.data.model.ChatMessage
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.data.model.VitalEntry
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName", "ObjectPropertyName")
@Generated(value = ["androidx.room.RoomProcessor"])
public class TransCareDao_Impl(
  __db: RoomDatabase,
) : TransCareDao {
  private val db: RoomDatabase

  private val __insertAdapterOfMedication: EntityInsertAdapter<Medication>

  private val __insertAdapterOfVitalEntry: EntityInsertAdapter<VitalEntry>

  private val __insertAdapterOfBioMarkerEntry: EntityInsertAdapter<BioMarkerEntry>

  private val __insertAdapterOfChatMessage: EntityInsertAdapter<ChatMessage>

  private val __deleteAdapterOfMedication: EntityDeleteOrUpdateAdapter<Medication>

  private val __deleteAdapterOfVitalEntry: EntityDeleteOrUpdateAdapter<VitalEntry>

  private val __deleteAdapterOfBioMarkerEntry: EntityDeleteOrUpdateAdapter<BioMarkerEntry>

  private val __updateAdapterOfMedication: EntityDeleteOrUpdateAdapter<Medication>
  init {
    this.db = __db
    this.__insertAdapterOfMedication = object : EntityInsertAdapter<Medication>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `medications` (`id`,`name`,`dosage`,`instructions`,`hour`,`minute`,`enabled`,`voiceAlertEnabled`,`lastTakenDate`,`streakDays`,`ringtoneUri`,`category`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Medication) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.dosage)
        statement.bindText(4, entity.instructions)
        statement.bindLong(5, entity.hour.toLong())
        statement.bindLong(6, entity.minute.toLong())
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.voiceAlertEnabled) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        statement.bindText(9, entity.lastTakenDate)
        statement.bindLong(10, entity.streakDays.toLong())
        statement.bindText(11, entity.ringtoneUri)
        statement.bindText(12, entity.category)
      }
    }
    this.__insertAdapterOfVitalEntry = object : EntityInsertAdapter<VitalEntry>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `vitals` (`id`,`timestamp`,`systolicBp`,`diastolicBp`,`temperature`,`weight`,`pulse`,`bloodSugar`,`flaggedReason`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: VitalEntry) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.timestamp)
        statement.bindLong(3, entity.systolicBp.toLong())
        statement.bindLong(4, entity.diastolicBp.toLong())
        statement.bindDouble(5, entity.temperature.toDouble())
        statement.bindDouble(6, entity.weight.toDouble())
        statement.bindLong(7, entity.pulse.toLong())
        val _tmpBloodSugar: Int? = entity.bloodSugar
        if (_tmpBloodSugar == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpBloodSugar.toLong())
        }
        val _tmpFlaggedReason: String? = entity.flaggedReason
        if (_tmpFlaggedReason == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpFlaggedReason)
        }
        val _tmpNotes: String? = entity.notes
        if (_tmpNotes == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, _tmpNotes)
        }
      }
    }
    this.__insertAdapterOfBioMarkerEntry = object : EntityInsertAdapter<BioMarkerEntry>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `biomarkers` (`id`,`timestamp`,`reportDate`,`fastingGlucose`,`hba1c`,`totalCholesterol`,`ldl`,`hdl`,`triglycerides`,`tsh`,`creatinine`,`hemoglobin`,`wbcCount`,`platelets`,`imageUri`,`aiSummary`,`statusFlag`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: BioMarkerEntry) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.timestamp)
        statement.bindText(3, entity.reportDate)
        val _tmpFastingGlucose: Float? = entity.fastingGlucose
        if (_tmpFastingGlucose == null) {
          statement.bindNull(4)
        } else {
          statement.bindDouble(4, _tmpFastingGlucose.toDouble())
        }
        val _tmpHba1c: Float? = entity.hba1c
        if (_tmpHba1c == null) {
          statement.bindNull(5)
        } else {
          statement.bindDouble(5, _tmpHba1c.toDouble())
        }
        val _tmpTotalCholesterol: Float? = entity.totalCholesterol
        if (_tmpTotalCholesterol == null) {
          statement.bindNull(6)
        } else {
          statement.bindDouble(6, _tmpTotalCholesterol.toDouble())
        }
        val _tmpLdl: Float? = entity.ldl
        if (_tmpLdl == null) {
          statement.bindNull(7)
        } else {
          statement.bindDouble(7, _tmpLdl.toDouble())
        }
        val _tmpHdl: Float? = entity.hdl
        if (_tmpHdl == null) {
          statement.bindNull(8)
        } else {
          statement.bindDouble(8, _tmpHdl.toDouble())
        }
        val _tmpTriglycerides: Float? = entity.triglycerides
        if (_tmpTriglycerides == null) {
          statement.bindNull(9)
        } else {
          statement.bindDouble(9, _tmpTriglycerides.toDouble())
        }
        val _tmpTsh: Float? = entity.tsh
        if (_tmpTsh == null) {
          statement.bindNull(10)
        } else {
          statement.bindDouble(10, _tmpTsh.toDouble())
        }
        val _tmpCreatinine: Float? = entity.creatinine
        if (_tmpCreatinine == null) {
          statement.bindNull(11)
        } else {
          statement.bindDouble(11, _tmpCreatinine.toDouble())
        }
        val _tmpHemoglobin: Float? = entity.hemoglobin
        if (_tmpHemoglobin == null) {
          statement.bindNull(12)
        } else {
          statement.bindDouble(12, _tmpHemoglobin.toDouble())
        }
        val _tmpWbcCount: Float? = entity.wbcCount
        if (_tmpWbcCount == null) {
          statement.bindNull(13)
        } else {
          statement.bindDouble(13, _tmpWbcCount.toDouble())
        }
        val _tmpPlatelets: Float? = entity.platelets
        if (_tmpPlatelets == null) {
          statement.bindNull(14)
        } else {
          statement.bindDouble(14, _tmpPlatelets.toDouble())
        }
        val _tmpImageUri: String? = entity.imageUri
        if (_tmpImageUri == null) {
          statement.bindNull(15)
        } else {
          statement.bindText(15, _tmpImageUri)
        }
        val _tmpAiSummary: String? = entity.aiSummary
        if (_tmpAiSummary == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpAiSummary)
        }
        statement.bindText(17, entity.statusFlag)
      }
    }
    this.__insertAdapterOfChatMessage = object : EntityInsertAdapter<ChatMessage>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `chat_messages` (`id`,`sender`,`content`,`timestamp`,`language`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ChatMessage) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.sender)
        statement.bindText(3, entity.content)
        statement.bindLong(4, entity.timestamp)
        statement.bindText(5, entity.language)
      }
    }
    this.__deleteAdapterOfMedication = object : EntityDeleteOrUpdateAdapter<Medication>() {
      protected override fun createQuery(): String = "DELETE FROM `medications` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Medication) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__deleteAdapterOfVitalEntry = object : EntityDeleteOrUpdateAdapter<VitalEntry>() {
      protected override fun createQuery(): String = "DELETE FROM `vitals` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: VitalEntry) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__deleteAdapterOfBioMarkerEntry = object : EntityDeleteOrUpdateAdapter<BioMarkerEntry>() {
      protected override fun createQuery(): String = "DELETE FROM `biomarkers` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: BioMarkerEntry) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfMedication = object : EntityDeleteOrUpdateAdapter<Medication>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `medications` SET `id` = ?,`name` = ?,`dosage` = ?,`instructions` = ?,`hour` = ?,`minute` = ?,`enabled` = ?,`voiceAlertEnabled` = ?,`lastTakenDate` = ?,`streakDays` = ?,`ringtoneUri` = ?,`category` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Medication) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.dosage)
        statement.bindText(4, entity.instructions)
        statement.bindLong(5, entity.hour.toLong())
        statement.bindLong(6, entity.minute.toLong())
        val _tmp: Int = if (entity.enabled) 1 else 0
        statement.bindLong(7, _tmp.toLong())
        val _tmp_1: Int = if (entity.voiceAlertEnabled) 1 else 0
        statement.bindLong(8, _tmp_1.toLong())
        statement.bindText(9, entity.lastTakenDate)
        statement.bindLong(10, entity.streakDays.toLong())
        statement.bindText(11, entity.ringtoneUri)
        statement.bindText(12, entity.category)
        statement.bindLong(13, entity.id)
      }
    }
  }

  public override suspend fun insertMedication(medication: Medication): Long = performSuspending(db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfMedication.insertAndReturnId(_connection, medication)
    _result
  }

  public override suspend fun insertVital(vital: VitalEntry): Long = performSuspending(db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfVitalEntry.insertAndReturnId(_connection, vital)
    _result
  }

  public override suspend fun insertBiomarker(bioMarker: BioMarkerEntry): Long = performSuspending(db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfBioMarkerEntry.insertAndReturnId(_connection, bioMarker)
    _result
  }

  public override suspend fun insertChatMessage(message: ChatMessage): Long = performSuspending(db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfChatMessage.insertAndReturnId(_connection, message)
    _result
  }

  public override suspend fun deleteMedication(medication: Medication): Unit = performSuspending(db, false, true) { _connection ->
    __deleteAdapterOfMedication.handle(_connection, medication)
  }

  public override suspend fun deleteVital(vital: VitalEntry): Unit = performSuspending(db, false, true) { _connection ->
    __deleteAdapterOfVitalEntry.handle(_connection, vital)
  }

  public override suspend fun deleteBiomarker(bioMarker: BioMarkerEntry): Unit = performSuspending(db, false, true) { _connection ->
    __deleteAdapterOfBioMarkerEntry.handle(_connection, bioMarker)
  }

  public override suspend fun updateMedication(medication: Medication): Unit = performSuspending(db, false, true) { _connection ->
    __updateAdapterOfMedication.handle(_connection, medication)
  }

  public override fun getAllMedications(): Flow<List<Medication>> {
    val _sql: String = "SELECT * FROM medications ORDER BY hour ASC, minute ASC"
    return createFlow(db, false, arrayOf("medications")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDosage: Int = getColumnIndexOrThrow(_stmt, "dosage")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfHour: Int = getColumnIndexOrThrow(_stmt, "hour")
        val _columnIndexOfMinute: Int = getColumnIndexOrThrow(_stmt, "minute")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfVoiceAlertEnabled: Int = getColumnIndexOrThrow(_stmt, "voiceAlertEnabled")
        val _columnIndexOfLastTakenDate: Int = getColumnIndexOrThrow(_stmt, "lastTakenDate")
        val _columnIndexOfStreakDays: Int = getColumnIndexOrThrow(_stmt, "streakDays")
        val _columnIndexOfRingtoneUri: Int = getColumnIndexOrThrow(_stmt, "ringtoneUri")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _result: MutableList<Medication> = mutableListOf()
        while (_stmt.step()) {
          val _item: Medication
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDosage: String
          _tmpDosage = _stmt.getText(_columnIndexOfDosage)
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          val _tmpHour: Int
          _tmpHour = _stmt.getLong(_columnIndexOfHour).toInt()
          val _tmpMinute: Int
          _tmpMinute = _stmt.getLong(_columnIndexOfMinute).toInt()
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpVoiceAlertEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfVoiceAlertEnabled).toInt()
          _tmpVoiceAlertEnabled = _tmp_1 != 0
          val _tmpLastTakenDate: String
          _tmpLastTakenDate = _stmt.getText(_columnIndexOfLastTakenDate)
          val _tmpStreakDays: Int
          _tmpStreakDays = _stmt.getLong(_columnIndexOfStreakDays).toInt()
          val _tmpRingtoneUri: String
          _tmpRingtoneUri = _stmt.getText(_columnIndexOfRingtoneUri)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          _item = Medication(_tmpId,_tmpName,_tmpDosage,_tmpInstructions,_tmpHour,_tmpMinute,_tmpEnabled,_tmpVoiceAlertEnabled,_tmpLastTakenDate,_tmpStreakDays,_tmpRingtoneUri,_tmpCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllMedicationsList(): List<Medication> {
    val _sql: String = "SELECT * FROM medications ORDER BY hour ASC, minute ASC"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDosage: Int = getColumnIndexOrThrow(_stmt, "dosage")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfHour: Int = getColumnIndexOrThrow(_stmt, "hour")
        val _columnIndexOfMinute: Int = getColumnIndexOrThrow(_stmt, "minute")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfVoiceAlertEnabled: Int = getColumnIndexOrThrow(_stmt, "voiceAlertEnabled")
        val _columnIndexOfLastTakenDate: Int = getColumnIndexOrThrow(_stmt, "lastTakenDate")
        val _columnIndexOfStreakDays: Int = getColumnIndexOrThrow(_stmt, "streakDays")
        val _columnIndexOfRingtoneUri: Int = getColumnIndexOrThrow(_stmt, "ringtoneUri")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _result: MutableList<Medication> = mutableListOf()
        while (_stmt.step()) {
          val _item: Medication
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDosage: String
          _tmpDosage = _stmt.getText(_columnIndexOfDosage)
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          val _tmpHour: Int
          _tmpHour = _stmt.getLong(_columnIndexOfHour).toInt()
          val _tmpMinute: Int
          _tmpMinute = _stmt.getLong(_columnIndexOfMinute).toInt()
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpVoiceAlertEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfVoiceAlertEnabled).toInt()
          _tmpVoiceAlertEnabled = _tmp_1 != 0
          val _tmpLastTakenDate: String
          _tmpLastTakenDate = _stmt.getText(_columnIndexOfLastTakenDate)
          val _tmpStreakDays: Int
          _tmpStreakDays = _stmt.getLong(_columnIndexOfStreakDays).toInt()
          val _tmpRingtoneUri: String
          _tmpRingtoneUri = _stmt.getText(_columnIndexOfRingtoneUri)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          _item = Medication(_tmpId,_tmpName,_tmpDosage,_tmpInstructions,_tmpHour,_tmpMinute,_tmpEnabled,_tmpVoiceAlertEnabled,_tmpLastTakenDate,_tmpStreakDays,_tmpRingtoneUri,_tmpCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getActiveMedications(): Flow<List<Medication>> {
    val _sql: String = "SELECT * FROM medications WHERE enabled = 1 ORDER BY hour ASC, minute ASC"
    return createFlow(db, false, arrayOf("medications")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDosage: Int = getColumnIndexOrThrow(_stmt, "dosage")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfHour: Int = getColumnIndexOrThrow(_stmt, "hour")
        val _columnIndexOfMinute: Int = getColumnIndexOrThrow(_stmt, "minute")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfVoiceAlertEnabled: Int = getColumnIndexOrThrow(_stmt, "voiceAlertEnabled")
        val _columnIndexOfLastTakenDate: Int = getColumnIndexOrThrow(_stmt, "lastTakenDate")
        val _columnIndexOfStreakDays: Int = getColumnIndexOrThrow(_stmt, "streakDays")
        val _columnIndexOfRingtoneUri: Int = getColumnIndexOrThrow(_stmt, "ringtoneUri")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _result: MutableList<Medication> = mutableListOf()
        while (_stmt.step()) {
          val _item: Medication
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDosage: String
          _tmpDosage = _stmt.getText(_columnIndexOfDosage)
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          val _tmpHour: Int
          _tmpHour = _stmt.getLong(_columnIndexOfHour).toInt()
          val _tmpMinute: Int
          _tmpMinute = _stmt.getLong(_columnIndexOfMinute).toInt()
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpVoiceAlertEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfVoiceAlertEnabled).toInt()
          _tmpVoiceAlertEnabled = _tmp_1 != 0
          val _tmpLastTakenDate: String
          _tmpLastTakenDate = _stmt.getText(_columnIndexOfLastTakenDate)
          val _tmpStreakDays: Int
          _tmpStreakDays = _stmt.getLong(_columnIndexOfStreakDays).toInt()
          val _tmpRingtoneUri: String
          _tmpRingtoneUri = _stmt.getText(_columnIndexOfRingtoneUri)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          _item = Medication(_tmpId,_tmpName,_tmpDosage,_tmpInstructions,_tmpHour,_tmpMinute,_tmpEnabled,_tmpVoiceAlertEnabled,_tmpLastTakenDate,_tmpStreakDays,_tmpRingtoneUri,_tmpCategory)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getMedicationById(id: Long): Medication? {
    val _sql: String = "SELECT * FROM medications WHERE id = ? LIMIT 1"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDosage: Int = getColumnIndexOrThrow(_stmt, "dosage")
        val _columnIndexOfInstructions: Int = getColumnIndexOrThrow(_stmt, "instructions")
        val _columnIndexOfHour: Int = getColumnIndexOrThrow(_stmt, "hour")
        val _columnIndexOfMinute: Int = getColumnIndexOrThrow(_stmt, "minute")
        val _columnIndexOfEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _columnIndexOfVoiceAlertEnabled: Int = getColumnIndexOrThrow(_stmt, "voiceAlertEnabled")
        val _columnIndexOfLastTakenDate: Int = getColumnIndexOrThrow(_stmt, "lastTakenDate")
        val _columnIndexOfStreakDays: Int = getColumnIndexOrThrow(_stmt, "streakDays")
        val _columnIndexOfRingtoneUri: Int = getColumnIndexOrThrow(_stmt, "ringtoneUri")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _result: Medication?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDosage: String
          _tmpDosage = _stmt.getText(_columnIndexOfDosage)
          val _tmpInstructions: String
          _tmpInstructions = _stmt.getText(_columnIndexOfInstructions)
          val _tmpHour: Int
          _tmpHour = _stmt.getLong(_columnIndexOfHour).toInt()
          val _tmpMinute: Int
          _tmpMinute = _stmt.getLong(_columnIndexOfMinute).toInt()
          val _tmpEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfEnabled).toInt()
          _tmpEnabled = _tmp != 0
          val _tmpVoiceAlertEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfVoiceAlertEnabled).toInt()
          _tmpVoiceAlertEnabled = _tmp_1 != 0
          val _tmpLastTakenDate: String
          _tmpLastTakenDate = _stmt.getText(_columnIndexOfLastTakenDate)
          val _tmpStreakDays: Int
          _tmpStreakDays = _stmt.getLong(_columnIndexOfStreakDays).toInt()
          val _tmpRingtoneUri: String
          _tmpRingtoneUri = _stmt.getText(_columnIndexOfRingtoneUri)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          _result = Medication(_tmpId,_tmpName,_tmpDosage,_tmpInstructions,_tmpHour,_tmpMinute,_tmpEnabled,_tmpVoiceAlertEnabled,_tmpLastTakenDate,_tmpStreakDays,_tmpRingtoneUri,_tmpCategory)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllVitals(): Flow<List<VitalEntry>> {
    val _sql: String = "SELECT * FROM vitals ORDER BY timestamp DESC"
    return createFlow(db, false, arrayOf("vitals")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSystolicBp: Int = getColumnIndexOrThrow(_stmt, "systolicBp")
        val _columnIndexOfDiastolicBp: Int = getColumnIndexOrThrow(_stmt, "diastolicBp")
        val _columnIndexOfTemperature: Int = getColumnIndexOrThrow(_stmt, "temperature")
        val _columnIndexOfWeight: Int = getColumnIndexOrThrow(_stmt, "weight")
        val _columnIndexOfPulse: Int = getColumnIndexOrThrow(_stmt, "pulse")
        val _columnIndexOfBloodSugar: Int = getColumnIndexOrThrow(_stmt, "bloodSugar")
        val _columnIndexOfFlaggedReason: Int = getColumnIndexOrThrow(_stmt, "flaggedReason")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<VitalEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: VitalEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpSystolicBp: Int
          _tmpSystolicBp = _stmt.getLong(_columnIndexOfSystolicBp).toInt()
          val _tmpDiastolicBp: Int
          _tmpDiastolicBp = _stmt.getLong(_columnIndexOfDiastolicBp).toInt()
          val _tmpTemperature: Float
          _tmpTemperature = _stmt.getDouble(_columnIndexOfTemperature).toFloat()
          val _tmpWeight: Float
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight).toFloat()
          val _tmpPulse: Int
          _tmpPulse = _stmt.getLong(_columnIndexOfPulse).toInt()
          val _tmpBloodSugar: Int?
          if (_stmt.isNull(_columnIndexOfBloodSugar)) {
            _tmpBloodSugar = null
          } else {
            _tmpBloodSugar = _stmt.getLong(_columnIndexOfBloodSugar).toInt()
          }
          val _tmpFlaggedReason: String?
          if (_stmt.isNull(_columnIndexOfFlaggedReason)) {
            _tmpFlaggedReason = null
          } else {
            _tmpFlaggedReason = _stmt.getText(_columnIndexOfFlaggedReason)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _item = VitalEntry(_tmpId,_tmpTimestamp,_tmpSystolicBp,_tmpDiastolicBp,_tmpTemperature,_tmpWeight,_tmpPulse,_tmpBloodSugar,_tmpFlaggedReason,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllVitalsList(): List<VitalEntry> {
    val _sql: String = "SELECT * FROM vitals ORDER BY timestamp DESC"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSystolicBp: Int = getColumnIndexOrThrow(_stmt, "systolicBp")
        val _columnIndexOfDiastolicBp: Int = getColumnIndexOrThrow(_stmt, "diastolicBp")
        val _columnIndexOfTemperature: Int = getColumnIndexOrThrow(_stmt, "temperature")
        val _columnIndexOfWeight: Int = getColumnIndexOrThrow(_stmt, "weight")
        val _columnIndexOfPulse: Int = getColumnIndexOrThrow(_stmt, "pulse")
        val _columnIndexOfBloodSugar: Int = getColumnIndexOrThrow(_stmt, "bloodSugar")
        val _columnIndexOfFlaggedReason: Int = getColumnIndexOrThrow(_stmt, "flaggedReason")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<VitalEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: VitalEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpSystolicBp: Int
          _tmpSystolicBp = _stmt.getLong(_columnIndexOfSystolicBp).toInt()
          val _tmpDiastolicBp: Int
          _tmpDiastolicBp = _stmt.getLong(_columnIndexOfDiastolicBp).toInt()
          val _tmpTemperature: Float
          _tmpTemperature = _stmt.getDouble(_columnIndexOfTemperature).toFloat()
          val _tmpWeight: Float
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight).toFloat()
          val _tmpPulse: Int
          _tmpPulse = _stmt.getLong(_columnIndexOfPulse).toInt()
          val _tmpBloodSugar: Int?
          if (_stmt.isNull(_columnIndexOfBloodSugar)) {
            _tmpBloodSugar = null
          } else {
            _tmpBloodSugar = _stmt.getLong(_columnIndexOfBloodSugar).toInt()
          }
          val _tmpFlaggedReason: String?
          if (_stmt.isNull(_columnIndexOfFlaggedReason)) {
            _tmpFlaggedReason = null
          } else {
            _tmpFlaggedReason = _stmt.getText(_columnIndexOfFlaggedReason)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _item = VitalEntry(_tmpId,_tmpTimestamp,_tmpSystolicBp,_tmpDiastolicBp,_tmpTemperature,_tmpWeight,_tmpPulse,_tmpBloodSugar,_tmpFlaggedReason,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getLatestVital(): Flow<VitalEntry?> {
    val _sql: String = "SELECT * FROM vitals ORDER BY timestamp DESC LIMIT 1"
    return createFlow(db, false, arrayOf("vitals")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSystolicBp: Int = getColumnIndexOrThrow(_stmt, "systolicBp")
        val _columnIndexOfDiastolicBp: Int = getColumnIndexOrThrow(_stmt, "diastolicBp")
        val _columnIndexOfTemperature: Int = getColumnIndexOrThrow(_stmt, "temperature")
        val _columnIndexOfWeight: Int = getColumnIndexOrThrow(_stmt, "weight")
        val _columnIndexOfPulse: Int = getColumnIndexOrThrow(_stmt, "pulse")
        val _columnIndexOfBloodSugar: Int = getColumnIndexOrThrow(_stmt, "bloodSugar")
        val _columnIndexOfFlaggedReason: Int = getColumnIndexOrThrow(_stmt, "flaggedReason")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: VitalEntry?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpSystolicBp: Int
          _tmpSystolicBp = _stmt.getLong(_columnIndexOfSystolicBp).toInt()
          val _tmpDiastolicBp: Int
          _tmpDiastolicBp = _stmt.getLong(_columnIndexOfDiastolicBp).toInt()
          val _tmpTemperature: Float
          _tmpTemperature = _stmt.getDouble(_columnIndexOfTemperature).toFloat()
          val _tmpWeight: Float
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight).toFloat()
          val _tmpPulse: Int
          _tmpPulse = _stmt.getLong(_columnIndexOfPulse).toInt()
          val _tmpBloodSugar: Int?
          if (_stmt.isNull(_columnIndexOfBloodSugar)) {
            _tmpBloodSugar = null
          } else {
            _tmpBloodSugar = _stmt.getLong(_columnIndexOfBloodSugar).toInt()
          }
          val _tmpFlaggedReason: String?
          if (_stmt.isNull(_columnIndexOfFlaggedReason)) {
            _tmpFlaggedReason = null
          } else {
            _tmpFlaggedReason = _stmt.getText(_columnIndexOfFlaggedReason)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _result = VitalEntry(_tmpId,_tmpTimestamp,_tmpSystolicBp,_tmpDiastolicBp,_tmpTemperature,_tmpWeight,_tmpPulse,_tmpBloodSugar,_tmpFlaggedReason,_tmpNotes)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getVitalsChronological(): Flow<List<VitalEntry>> {
    val _sql: String = "SELECT * FROM vitals ORDER BY timestamp ASC"
    return createFlow(db, false, arrayOf("vitals")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfSystolicBp: Int = getColumnIndexOrThrow(_stmt, "systolicBp")
        val _columnIndexOfDiastolicBp: Int = getColumnIndexOrThrow(_stmt, "diastolicBp")
        val _columnIndexOfTemperature: Int = getColumnIndexOrThrow(_stmt, "temperature")
        val _columnIndexOfWeight: Int = getColumnIndexOrThrow(_stmt, "weight")
        val _columnIndexOfPulse: Int = getColumnIndexOrThrow(_stmt, "pulse")
        val _columnIndexOfBloodSugar: Int = getColumnIndexOrThrow(_stmt, "bloodSugar")
        val _columnIndexOfFlaggedReason: Int = getColumnIndexOrThrow(_stmt, "flaggedReason")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _result: MutableList<VitalEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: VitalEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpSystolicBp: Int
          _tmpSystolicBp = _stmt.getLong(_columnIndexOfSystolicBp).toInt()
          val _tmpDiastolicBp: Int
          _tmpDiastolicBp = _stmt.getLong(_columnIndexOfDiastolicBp).toInt()
          val _tmpTemperature: Float
          _tmpTemperature = _stmt.getDouble(_columnIndexOfTemperature).toFloat()
          val _tmpWeight: Float
          _tmpWeight = _stmt.getDouble(_columnIndexOfWeight).toFloat()
          val _tmpPulse: Int
          _tmpPulse = _stmt.getLong(_columnIndexOfPulse).toInt()
          val _tmpBloodSugar: Int?
          if (_stmt.isNull(_columnIndexOfBloodSugar)) {
            _tmpBloodSugar = null
          } else {
            _tmpBloodSugar = _stmt.getLong(_columnIndexOfBloodSugar).toInt()
          }
          val _tmpFlaggedReason: String?
          if (_stmt.isNull(_columnIndexOfFlaggedReason)) {
            _tmpFlaggedReason = null
          } else {
            _tmpFlaggedReason = _stmt.getText(_columnIndexOfFlaggedReason)
          }
          val _tmpNotes: String?
          if (_stmt.isNull(_columnIndexOfNotes)) {
            _tmpNotes = null
          } else {
            _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          }
          _item = VitalEntry(_tmpId,_tmpTimestamp,_tmpSystolicBp,_tmpDiastolicBp,_tmpTemperature,_tmpWeight,_tmpPulse,_tmpBloodSugar,_tmpFlaggedReason,_tmpNotes)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllBiomarkers(): Flow<List<BioMarkerEntry>> {
    val _sql: String = "SELECT * FROM biomarkers ORDER BY timestamp DESC"
    return createFlow(db, false, arrayOf("biomarkers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfReportDate: Int = getColumnIndexOrThrow(_stmt, "reportDate")
        val _columnIndexOfFastingGlucose: Int = getColumnIndexOrThrow(_stmt, "fastingGlucose")
        val _columnIndexOfHba1c: Int = getColumnIndexOrThrow(_stmt, "hba1c")
        val _columnIndexOfTotalCholesterol: Int = getColumnIndexOrThrow(_stmt, "totalCholesterol")
        val _columnIndexOfLdl: Int = getColumnIndexOrThrow(_stmt, "ldl")
        val _columnIndexOfHdl: Int = getColumnIndexOrThrow(_stmt, "hdl")
        val _columnIndexOfTriglycerides: Int = getColumnIndexOrThrow(_stmt, "triglycerides")
        val _columnIndexOfTsh: Int = getColumnIndexOrThrow(_stmt, "tsh")
        val _columnIndexOfCreatinine: Int = getColumnIndexOrThrow(_stmt, "creatinine")
        val _columnIndexOfHemoglobin: Int = getColumnIndexOrThrow(_stmt, "hemoglobin")
        val _columnIndexOfWbcCount: Int = getColumnIndexOrThrow(_stmt, "wbcCount")
        val _columnIndexOfPlatelets: Int = getColumnIndexOrThrow(_stmt, "platelets")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfAiSummary: Int = getColumnIndexOrThrow(_stmt, "aiSummary")
        val _columnIndexOfStatusFlag: Int = getColumnIndexOrThrow(_stmt, "statusFlag")
        val _result: MutableList<BioMarkerEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: BioMarkerEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpReportDate: String
          _tmpReportDate = _stmt.getText(_columnIndexOfReportDate)
          val _tmpFastingGlucose: Float?
          if (_stmt.isNull(_columnIndexOfFastingGlucose)) {
            _tmpFastingGlucose = null
          } else {
            _tmpFastingGlucose = _stmt.getDouble(_columnIndexOfFastingGlucose).toFloat()
          }
          val _tmpHba1c: Float?
          if (_stmt.isNull(_columnIndexOfHba1c)) {
            _tmpHba1c = null
          } else {
            _tmpHba1c = _stmt.getDouble(_columnIndexOfHba1c).toFloat()
          }
          val _tmpTotalCholesterol: Float?
          if (_stmt.isNull(_columnIndexOfTotalCholesterol)) {
            _tmpTotalCholesterol = null
          } else {
            _tmpTotalCholesterol = _stmt.getDouble(_columnIndexOfTotalCholesterol).toFloat()
          }
          val _tmpLdl: Float?
          if (_stmt.isNull(_columnIndexOfLdl)) {
            _tmpLdl = null
          } else {
            _tmpLdl = _stmt.getDouble(_columnIndexOfLdl).toFloat()
          }
          val _tmpHdl: Float?
          if (_stmt.isNull(_columnIndexOfHdl)) {
            _tmpHdl = null
          } else {
            _tmpHdl = _stmt.getDouble(_columnIndexOfHdl).toFloat()
          }
          val _tmpTriglycerides: Float?
          if (_stmt.isNull(_columnIndexOfTriglycerides)) {
            _tmpTriglycerides = null
          } else {
            _tmpTriglycerides = _stmt.getDouble(_columnIndexOfTriglycerides).toFloat()
          }
          val _tmpTsh: Float?
          if (_stmt.isNull(_columnIndexOfTsh)) {
            _tmpTsh = null
          } else {
            _tmpTsh = _stmt.getDouble(_columnIndexOfTsh).toFloat()
          }
          val _tmpCreatinine: Float?
          if (_stmt.isNull(_columnIndexOfCreatinine)) {
            _tmpCreatinine = null
          } else {
            _tmpCreatinine = _stmt.getDouble(_columnIndexOfCreatinine).toFloat()
          }
          val _tmpHemoglobin: Float?
          if (_stmt.isNull(_columnIndexOfHemoglobin)) {
            _tmpHemoglobin = null
          } else {
            _tmpHemoglobin = _stmt.getDouble(_columnIndexOfHemoglobin).toFloat()
          }
          val _tmpWbcCount: Float?
          if (_stmt.isNull(_columnIndexOfWbcCount)) {
            _tmpWbcCount = null
          } else {
            _tmpWbcCount = _stmt.getDouble(_columnIndexOfWbcCount).toFloat()
          }
          val _tmpPlatelets: Float?
          if (_stmt.isNull(_columnIndexOfPlatelets)) {
            _tmpPlatelets = null
          } else {
            _tmpPlatelets = _stmt.getDouble(_columnIndexOfPlatelets).toFloat()
          }
          val _tmpImageUri: String?
          if (_stmt.isNull(_columnIndexOfImageUri)) {
            _tmpImageUri = null
          } else {
            _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          }
          val _tmpAiSummary: String?
          if (_stmt.isNull(_columnIndexOfAiSummary)) {
            _tmpAiSummary = null
          } else {
            _tmpAiSummary = _stmt.getText(_columnIndexOfAiSummary)
          }
          val _tmpStatusFlag: String
          _tmpStatusFlag = _stmt.getText(_columnIndexOfStatusFlag)
          _item = BioMarkerEntry(_tmpId,_tmpTimestamp,_tmpReportDate,_tmpFastingGlucose,_tmpHba1c,_tmpTotalCholesterol,_tmpLdl,_tmpHdl,_tmpTriglycerides,_tmpTsh,_tmpCreatinine,_tmpHemoglobin,_tmpWbcCount,_tmpPlatelets,_tmpImageUri,_tmpAiSummary,_tmpStatusFlag)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllBiomarkersList(): List<BioMarkerEntry> {
    val _sql: String = "SELECT * FROM biomarkers ORDER BY timestamp DESC"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfReportDate: Int = getColumnIndexOrThrow(_stmt, "reportDate")
        val _columnIndexOfFastingGlucose: Int = getColumnIndexOrThrow(_stmt, "fastingGlucose")
        val _columnIndexOfHba1c: Int = getColumnIndexOrThrow(_stmt, "hba1c")
        val _columnIndexOfTotalCholesterol: Int = getColumnIndexOrThrow(_stmt, "totalCholesterol")
        val _columnIndexOfLdl: Int = getColumnIndexOrThrow(_stmt, "ldl")
        val _columnIndexOfHdl: Int = getColumnIndexOrThrow(_stmt, "hdl")
        val _columnIndexOfTriglycerides: Int = getColumnIndexOrThrow(_stmt, "triglycerides")
        val _columnIndexOfTsh: Int = getColumnIndexOrThrow(_stmt, "tsh")
        val _columnIndexOfCreatinine: Int = getColumnIndexOrThrow(_stmt, "creatinine")
        val _columnIndexOfHemoglobin: Int = getColumnIndexOrThrow(_stmt, "hemoglobin")
        val _columnIndexOfWbcCount: Int = getColumnIndexOrThrow(_stmt, "wbcCount")
        val _columnIndexOfPlatelets: Int = getColumnIndexOrThrow(_stmt, "platelets")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfAiSummary: Int = getColumnIndexOrThrow(_stmt, "aiSummary")
        val _columnIndexOfStatusFlag: Int = getColumnIndexOrThrow(_stmt, "statusFlag")
        val _result: MutableList<BioMarkerEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: BioMarkerEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpReportDate: String
          _tmpReportDate = _stmt.getText(_columnIndexOfReportDate)
          val _tmpFastingGlucose: Float?
          if (_stmt.isNull(_columnIndexOfFastingGlucose)) {
            _tmpFastingGlucose = null
          } else {
            _tmpFastingGlucose = _stmt.getDouble(_columnIndexOfFastingGlucose).toFloat()
          }
          val _tmpHba1c: Float?
          if (_stmt.isNull(_columnIndexOfHba1c)) {
            _tmpHba1c = null
          } else {
            _tmpHba1c = _stmt.getDouble(_columnIndexOfHba1c).toFloat()
          }
          val _tmpTotalCholesterol: Float?
          if (_stmt.isNull(_columnIndexOfTotalCholesterol)) {
            _tmpTotalCholesterol = null
          } else {
            _tmpTotalCholesterol = _stmt.getDouble(_columnIndexOfTotalCholesterol).toFloat()
          }
          val _tmpLdl: Float?
          if (_stmt.isNull(_columnIndexOfLdl)) {
            _tmpLdl = null
          } else {
            _tmpLdl = _stmt.getDouble(_columnIndexOfLdl).toFloat()
          }
          val _tmpHdl: Float?
          if (_stmt.isNull(_columnIndexOfHdl)) {
            _tmpHdl = null
          } else {
            _tmpHdl = _stmt.getDouble(_columnIndexOfHdl).toFloat()
          }
          val _tmpTriglycerides: Float?
          if (_stmt.isNull(_columnIndexOfTriglycerides)) {
            _tmpTriglycerides = null
          } else {
            _tmpTriglycerides = _stmt.getDouble(_columnIndexOfTriglycerides).toFloat()
          }
          val _tmpTsh: Float?
          if (_stmt.isNull(_columnIndexOfTsh)) {
            _tmpTsh = null
          } else {
            _tmpTsh = _stmt.getDouble(_columnIndexOfTsh).toFloat()
          }
          val _tmpCreatinine: Float?
          if (_stmt.isNull(_columnIndexOfCreatinine)) {
            _tmpCreatinine = null
          } else {
            _tmpCreatinine = _stmt.getDouble(_columnIndexOfCreatinine).toFloat()
          }
          val _tmpHemoglobin: Float?
          if (_stmt.isNull(_columnIndexOfHemoglobin)) {
            _tmpHemoglobin = null
          } else {
            _tmpHemoglobin = _stmt.getDouble(_columnIndexOfHemoglobin).toFloat()
          }
          val _tmpWbcCount: Float?
          if (_stmt.isNull(_columnIndexOfWbcCount)) {
            _tmpWbcCount = null
          } else {
            _tmpWbcCount = _stmt.getDouble(_columnIndexOfWbcCount).toFloat()
          }
          val _tmpPlatelets: Float?
          if (_stmt.isNull(_columnIndexOfPlatelets)) {
            _tmpPlatelets = null
          } else {
            _tmpPlatelets = _stmt.getDouble(_columnIndexOfPlatelets).toFloat()
          }
          val _tmpImageUri: String?
          if (_stmt.isNull(_columnIndexOfImageUri)) {
            _tmpImageUri = null
          } else {
            _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          }
          val _tmpAiSummary: String?
          if (_stmt.isNull(_columnIndexOfAiSummary)) {
            _tmpAiSummary = null
          } else {
            _tmpAiSummary = _stmt.getText(_columnIndexOfAiSummary)
          }
          val _tmpStatusFlag: String
          _tmpStatusFlag = _stmt.getText(_columnIndexOfStatusFlag)
          _item = BioMarkerEntry(_tmpId,_tmpTimestamp,_tmpReportDate,_tmpFastingGlucose,_tmpHba1c,_tmpTotalCholesterol,_tmpLdl,_tmpHdl,_tmpTriglycerides,_tmpTsh,_tmpCreatinine,_tmpHemoglobin,_tmpWbcCount,_tmpPlatelets,_tmpImageUri,_tmpAiSummary,_tmpStatusFlag)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getBiomarkersChronological(): Flow<List<BioMarkerEntry>> {
    val _sql: String = "SELECT * FROM biomarkers ORDER BY timestamp ASC"
    return createFlow(db, false, arrayOf("biomarkers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfReportDate: Int = getColumnIndexOrThrow(_stmt, "reportDate")
        val _columnIndexOfFastingGlucose: Int = getColumnIndexOrThrow(_stmt, "fastingGlucose")
        val _columnIndexOfHba1c: Int = getColumnIndexOrThrow(_stmt, "hba1c")
        val _columnIndexOfTotalCholesterol: Int = getColumnIndexOrThrow(_stmt, "totalCholesterol")
        val _columnIndexOfLdl: Int = getColumnIndexOrThrow(_stmt, "ldl")
        val _columnIndexOfHdl: Int = getColumnIndexOrThrow(_stmt, "hdl")
        val _columnIndexOfTriglycerides: Int = getColumnIndexOrThrow(_stmt, "triglycerides")
        val _columnIndexOfTsh: Int = getColumnIndexOrThrow(_stmt, "tsh")
        val _columnIndexOfCreatinine: Int = getColumnIndexOrThrow(_stmt, "creatinine")
        val _columnIndexOfHemoglobin: Int = getColumnIndexOrThrow(_stmt, "hemoglobin")
        val _columnIndexOfWbcCount: Int = getColumnIndexOrThrow(_stmt, "wbcCount")
        val _columnIndexOfPlatelets: Int = getColumnIndexOrThrow(_stmt, "platelets")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfAiSummary: Int = getColumnIndexOrThrow(_stmt, "aiSummary")
        val _columnIndexOfStatusFlag: Int = getColumnIndexOrThrow(_stmt, "statusFlag")
        val _result: MutableList<BioMarkerEntry> = mutableListOf()
        while (_stmt.step()) {
          val _item: BioMarkerEntry
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpReportDate: String
          _tmpReportDate = _stmt.getText(_columnIndexOfReportDate)
          val _tmpFastingGlucose: Float?
          if (_stmt.isNull(_columnIndexOfFastingGlucose)) {
            _tmpFastingGlucose = null
          } else {
            _tmpFastingGlucose = _stmt.getDouble(_columnIndexOfFastingGlucose).toFloat()
          }
          val _tmpHba1c: Float?
          if (_stmt.isNull(_columnIndexOfHba1c)) {
            _tmpHba1c = null
          } else {
            _tmpHba1c = _stmt.getDouble(_columnIndexOfHba1c).toFloat()
          }
          val _tmpTotalCholesterol: Float?
          if (_stmt.isNull(_columnIndexOfTotalCholesterol)) {
            _tmpTotalCholesterol = null
          } else {
            _tmpTotalCholesterol = _stmt.getDouble(_columnIndexOfTotalCholesterol).toFloat()
          }
          val _tmpLdl: Float?
          if (_stmt.isNull(_columnIndexOfLdl)) {
            _tmpLdl = null
          } else {
            _tmpLdl = _stmt.getDouble(_columnIndexOfLdl).toFloat()
          }
          val _tmpHdl: Float?
          if (_stmt.isNull(_columnIndexOfHdl)) {
            _tmpHdl = null
          } else {
            _tmpHdl = _stmt.getDouble(_columnIndexOfHdl).toFloat()
          }
          val _tmpTriglycerides: Float?
          if (_stmt.isNull(_columnIndexOfTriglycerides)) {
            _tmpTriglycerides = null
          } else {
            _tmpTriglycerides = _stmt.getDouble(_columnIndexOfTriglycerides).toFloat()
          }
          val _tmpTsh: Float?
          if (_stmt.isNull(_columnIndexOfTsh)) {
            _tmpTsh = null
          } else {
            _tmpTsh = _stmt.getDouble(_columnIndexOfTsh).toFloat()
          }
          val _tmpCreatinine: Float?
          if (_stmt.isNull(_columnIndexOfCreatinine)) {
            _tmpCreatinine = null
          } else {
            _tmpCreatinine = _stmt.getDouble(_columnIndexOfCreatinine).toFloat()
          }
          val _tmpHemoglobin: Float?
          if (_stmt.isNull(_columnIndexOfHemoglobin)) {
            _tmpHemoglobin = null
          } else {
            _tmpHemoglobin = _stmt.getDouble(_columnIndexOfHemoglobin).toFloat()
          }
          val _tmpWbcCount: Float?
          if (_stmt.isNull(_columnIndexOfWbcCount)) {
            _tmpWbcCount = null
          } else {
            _tmpWbcCount = _stmt.getDouble(_columnIndexOfWbcCount).toFloat()
          }
          val _tmpPlatelets: Float?
          if (_stmt.isNull(_columnIndexOfPlatelets)) {
            _tmpPlatelets = null
          } else {
            _tmpPlatelets = _stmt.getDouble(_columnIndexOfPlatelets).toFloat()
          }
          val _tmpImageUri: String?
          if (_stmt.isNull(_columnIndexOfImageUri)) {
            _tmpImageUri = null
          } else {
            _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          }
          val _tmpAiSummary: String?
          if (_stmt.isNull(_columnIndexOfAiSummary)) {
            _tmpAiSummary = null
          } else {
            _tmpAiSummary = _stmt.getText(_columnIndexOfAiSummary)
          }
          val _tmpStatusFlag: String
          _tmpStatusFlag = _stmt.getText(_columnIndexOfStatusFlag)
          _item = BioMarkerEntry(_tmpId,_tmpTimestamp,_tmpReportDate,_tmpFastingGlucose,_tmpHba1c,_tmpTotalCholesterol,_tmpLdl,_tmpHdl,_tmpTriglycerides,_tmpTsh,_tmpCreatinine,_tmpHemoglobin,_tmpWbcCount,_tmpPlatelets,_tmpImageUri,_tmpAiSummary,_tmpStatusFlag)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getLatestBiomarker(): Flow<BioMarkerEntry?> {
    val _sql: String = "SELECT * FROM biomarkers ORDER BY timestamp DESC LIMIT 1"
    return createFlow(db, false, arrayOf("biomarkers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfReportDate: Int = getColumnIndexOrThrow(_stmt, "reportDate")
        val _columnIndexOfFastingGlucose: Int = getColumnIndexOrThrow(_stmt, "fastingGlucose")
        val _columnIndexOfHba1c: Int = getColumnIndexOrThrow(_stmt, "hba1c")
        val _columnIndexOfTotalCholesterol: Int = getColumnIndexOrThrow(_stmt, "totalCholesterol")
        val _columnIndexOfLdl: Int = getColumnIndexOrThrow(_stmt, "ldl")
        val _columnIndexOfHdl: Int = getColumnIndexOrThrow(_stmt, "hdl")
        val _columnIndexOfTriglycerides: Int = getColumnIndexOrThrow(_stmt, "triglycerides")
        val _columnIndexOfTsh: Int = getColumnIndexOrThrow(_stmt, "tsh")
        val _columnIndexOfCreatinine: Int = getColumnIndexOrThrow(_stmt, "creatinine")
        val _columnIndexOfHemoglobin: Int = getColumnIndexOrThrow(_stmt, "hemoglobin")
        val _columnIndexOfWbcCount: Int = getColumnIndexOrThrow(_stmt, "wbcCount")
        val _columnIndexOfPlatelets: Int = getColumnIndexOrThrow(_stmt, "platelets")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfAiSummary: Int = getColumnIndexOrThrow(_stmt, "aiSummary")
        val _columnIndexOfStatusFlag: Int = getColumnIndexOrThrow(_stmt, "statusFlag")
        val _result: BioMarkerEntry?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpReportDate: String
          _tmpReportDate = _stmt.getText(_columnIndexOfReportDate)
          val _tmpFastingGlucose: Float?
          if (_stmt.isNull(_columnIndexOfFastingGlucose)) {
            _tmpFastingGlucose = null
          } else {
            _tmpFastingGlucose = _stmt.getDouble(_columnIndexOfFastingGlucose).toFloat()
          }
          val _tmpHba1c: Float?
          if (_stmt.isNull(_columnIndexOfHba1c)) {
            _tmpHba1c = null
          } else {
            _tmpHba1c = _stmt.getDouble(_columnIndexOfHba1c).toFloat()
          }
          val _tmpTotalCholesterol: Float?
          if (_stmt.isNull(_columnIndexOfTotalCholesterol)) {
            _tmpTotalCholesterol = null
          } else {
            _tmpTotalCholesterol = _stmt.getDouble(_columnIndexOfTotalCholesterol).toFloat()
          }
          val _tmpLdl: Float?
          if (_stmt.isNull(_columnIndexOfLdl)) {
            _tmpLdl = null
          } else {
            _tmpLdl = _stmt.getDouble(_columnIndexOfLdl).toFloat()
          }
          val _tmpHdl: Float?
          if (_stmt.isNull(_columnIndexOfHdl)) {
            _tmpHdl = null
          } else {
            _tmpHdl = _stmt.getDouble(_columnIndexOfHdl).toFloat()
          }
          val _tmpTriglycerides: Float?
          if (_stmt.isNull(_columnIndexOfTriglycerides)) {
            _tmpTriglycerides = null
          } else {
            _tmpTriglycerides = _stmt.getDouble(_columnIndexOfTriglycerides).toFloat()
          }
          val _tmpTsh: Float?
          if (_stmt.isNull(_columnIndexOfTsh)) {
            _tmpTsh = null
          } else {
            _tmpTsh = _stmt.getDouble(_columnIndexOfTsh).toFloat()
          }
          val _tmpCreatinine: Float?
          if (_stmt.isNull(_columnIndexOfCreatinine)) {
            _tmpCreatinine = null
          } else {
            _tmpCreatinine = _stmt.getDouble(_columnIndexOfCreatinine).toFloat()
          }
          val _tmpHemoglobin: Float?
          if (_stmt.isNull(_columnIndexOfHemoglobin)) {
            _tmpHemoglobin = null
          } else {
            _tmpHemoglobin = _stmt.getDouble(_columnIndexOfHemoglobin).toFloat()
          }
          val _tmpWbcCount: Float?
          if (_stmt.isNull(_columnIndexOfWbcCount)) {
            _tmpWbcCount = null
          } else {
            _tmpWbcCount = _stmt.getDouble(_columnIndexOfWbcCount).toFloat()
          }
          val _tmpPlatelets: Float?
          if (_stmt.isNull(_columnIndexOfPlatelets)) {
            _tmpPlatelets = null
          } else {
            _tmpPlatelets = _stmt.getDouble(_columnIndexOfPlatelets).toFloat()
          }
          val _tmpImageUri: String?
          if (_stmt.isNull(_columnIndexOfImageUri)) {
            _tmpImageUri = null
          } else {
            _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          }
          val _tmpAiSummary: String?
          if (_stmt.isNull(_columnIndexOfAiSummary)) {
            _tmpAiSummary = null
          } else {
            _tmpAiSummary = _stmt.getText(_columnIndexOfAiSummary)
          }
          val _tmpStatusFlag: String
          _tmpStatusFlag = _stmt.getText(_columnIndexOfStatusFlag)
          _result = BioMarkerEntry(_tmpId,_tmpTimestamp,_tmpReportDate,_tmpFastingGlucose,_tmpHba1c,_tmpTotalCholesterol,_tmpLdl,_tmpHdl,_tmpTriglycerides,_tmpTsh,_tmpCreatinine,_tmpHemoglobin,_tmpWbcCount,_tmpPlatelets,_tmpImageUri,_tmpAiSummary,_tmpStatusFlag)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAllChatMessages(): Flow<List<ChatMessage>> {
    val _sql: String = "SELECT * FROM chat_messages ORDER BY timestamp ASC"
    return createFlow(db, false, arrayOf("chat_messages")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSender: Int = getColumnIndexOrThrow(_stmt, "sender")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _result: MutableList<ChatMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessage
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSender: String
          _tmpSender = _stmt.getText(_columnIndexOfSender)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          _item = ChatMessage(_tmpId,_tmpSender,_tmpContent,_tmpTimestamp,_tmpLanguage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllChatMessagesList(): List<ChatMessage> {
    val _sql: String = "SELECT * FROM chat_messages ORDER BY timestamp ASC"
    return performSuspending(db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSender: Int = getColumnIndexOrThrow(_stmt, "sender")
        val _columnIndexOfContent: Int = getColumnIndexOrThrow(_stmt, "content")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfLanguage: Int = getColumnIndexOrThrow(_stmt, "language")
        val _result: MutableList<ChatMessage> = mutableListOf()
        while (_stmt.step()) {
          val _item: ChatMessage
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpSender: String
          _tmpSender = _stmt.getText(_columnIndexOfSender)
          val _tmpContent: String
          _tmpContent = _stmt.getText(_columnIndexOfContent)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpLanguage: String
          _tmpLanguage = _stmt.getText(_columnIndexOfLanguage)
          _item = ChatMessage(_tmpId,_tmpSender,_tmpContent,_tmpTimestamp,_tmpLanguage)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun clearChat(): Unit {
    val _sql: String = "DELETE FROM chat_messages"
    return performSuspending(db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
