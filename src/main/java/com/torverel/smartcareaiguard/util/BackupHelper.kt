/*
 * Serializes the user profile, medications, vitals, biomarkers and chat history from
 * TransCareRepository into one indented JSON document, and reads such a document back into the
 * repository. Both directions run on Dispatchers.IO and reach the file through the ContentResolver
 * at the given Uri. Neither throws: any exception becomes a failed Result. Export omits null
 * numeric fields and writes null strings as "". Import treats absent keys as null and blank
 * strings as null, so the two sides round-trip. Import parses every section in full before making
 * a single restore call, so a malformed file changes nothing.
 */
package com.torverel.smartcareaiguard.util

import android.content.Context
import android.net.Uri
import com.torverel.smartcareaiguard.data.model.BioMarkerEntry
import com.torverel.smartcareaiguard.data.model.ChatMessage
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.data.model.VitalEntry
import com.torverel.smartcareaiguard.data.repository.TransCareRepository
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stateless singleton; every input comes in as a parameter, so the two functions can be called in
 * any order.
 */
object BackupHelper {

    /**
     * Collects every section first, then builds the JSON tree, and only at the end opens the
     * target stream. An exception while reading the repository or building the JSON therefore
     * never leaves a partly written file.
     */
    suspend fun exportBackup(context: Context, repository: TransCareRepository, uri: Uri): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Reads the current value of the profile state rather than collecting it, so the
            // export holds whatever profile is loaded at this moment.
            val user = repository.userProfile.value
            val meds = repository.getAllMedicationsList()
            val vitals = repository.getAllVitalsList()
            val bios = repository.getAllBiomarkersList()
            val chat = repository.getAllChatMessagesList()

            val root = JSONObject()
            // importBackup never reads version, app or exportTimestamp; they are informational
            // only.
            root.put("version", 1)
            root.put("app", "SmartCare AI Guard")
            root.put("exportTimestamp", System.currentTimeMillis())

            // 1. User Profile
            val uObj = JSONObject()
            uObj.put("name", user.name)
            uObj.put("phone", user.phone)
            uObj.put("email", user.email)
            uObj.put("condition", user.condition)
            uObj.put("careStartDateMillis", user.careStartDateMillis)
            uObj.put("doctorName", user.doctorName)
            uObj.put("doctorPhone", user.doctorPhone)
            uObj.put("hospitalName", user.hospitalName)
            // Float is widened to Double for JSONObject; import narrows it back with toFloat().
            uObj.put("baselineWeight", user.baselineWeight.toDouble())
            uObj.put("language", user.language)
            // credits and isAppPaid are written out, but importBackup keeps the device's current
            // values for both and ignores these keys.
            uObj.put("credits", user.credits)
            uObj.put("isLoggedIn", user.isLoggedIn)
            uObj.put("isAppPaid", user.isAppPaid)
            uObj.put("hasSeenVoiceOnboarding", user.hasSeenVoiceOnboarding)
            root.put("userProfile", uObj)

            // 2. Medications
            val mArr = JSONArray()
            meds.forEach { m ->
                val mObj = JSONObject()
                mObj.put("id", m.id)
                mObj.put("name", m.name)
                mObj.put("dosage", m.dosage)
                mObj.put("instructions", m.instructions)
                mObj.put("hour", m.hour)
                mObj.put("minute", m.minute)
                mObj.put("enabled", m.enabled)
                mObj.put("streakDays", m.streakDays)
                mObj.put("lastTakenDate", m.lastTakenDate)
                mArr.put(mObj)
            }
            root.put("medications", mArr)

            // 3. Vitals
            val vArr = JSONArray()
            vitals.forEach { v ->
                val vObj = JSONObject()
                vObj.put("id", v.id)
                vObj.put("timestamp", v.timestamp)
                vObj.put("systolicBp", v.systolicBp)
                vObj.put("diastolicBp", v.diastolicBp)
                vObj.put("temperature", v.temperature.toDouble())
                vObj.put("weight", v.weight.toDouble())
                vObj.put("pulse", v.pulse)
                // A null bloodSugar is left out rather than written as JSON null, because import
                // uses has("bloodSugar") to restore null.
                if (v.bloodSugar != null) {
                    vObj.put("bloodSugar", v.bloodSugar)
                }
                // Null strings are written as "", and import maps blank back to null. This means a
                // note that is only whitespace also comes back as null.
                vObj.put("flaggedReason", v.flaggedReason ?: "")
                vObj.put("notes", v.notes ?: "")
                vArr.put(vObj)
            }
            root.put("vitals", vArr)

            // 4. Biomarkers
            val bArr = JSONArray()
            bios.forEach { b ->
                val bObj = JSONObject()
                bObj.put("id", b.id)
                bObj.put("timestamp", b.timestamp)
                bObj.put("reportDate", b.reportDate)
                // Each optional lab value is written only when present, following the same
                // has()-based contract as bloodSugar above.
                if (b.fastingGlucose != null) bObj.put("fastingGlucose", b.fastingGlucose.toDouble())
                if (b.hba1c != null) bObj.put("hba1c", b.hba1c.toDouble())
                if (b.totalCholesterol != null) bObj.put("totalCholesterol", b.totalCholesterol.toDouble())
                if (b.ldl != null) bObj.put("ldl", b.ldl.toDouble())
                if (b.hdl != null) bObj.put("hdl", b.hdl.toDouble())
                if (b.triglycerides != null) bObj.put("triglycerides", b.triglycerides.toDouble())
                if (b.tsh != null) bObj.put("tsh", b.tsh.toDouble())
                if (b.creatinine != null) bObj.put("creatinine", b.creatinine.toDouble())
                if (b.hemoglobin != null) bObj.put("hemoglobin", b.hemoglobin.toDouble())
                if (b.wbcCount != null) bObj.put("wbcCount", b.wbcCount.toDouble())
                if (b.platelets != null) bObj.put("platelets", b.platelets.toDouble())
                // imageUri is stored as text only; the image it points to is not copied into the
                // backup.
                bObj.put("imageUri", b.imageUri ?: "")
                bObj.put("aiSummary", b.aiSummary ?: "")
                bObj.put("statusFlag", b.statusFlag)
                bArr.put(bObj)
            }
            root.put("biomarkers", bArr)

            // 5. Chat Messages
            val cArr = JSONArray()
            chat.forEach { msg ->
                val cObj = JSONObject()
                cObj.put("id", msg.id)
                cObj.put("sender", msg.sender)
                cObj.put("content", msg.content)
                cObj.put("timestamp", msg.timestamp)
                cObj.put("language", msg.language)
                cArr.put(cObj)
            }
            root.put("chatMessages", cArr)

            // Write JSON to file stream
            val outputStream = context.contentResolver.openOutputStream(uri)
                ?: return@withContext Result.failure(Exception("Failed to open output stream"))
            
            // use() closes the stream even if write throws. toString(2) pretty-prints with an
            // indent of two spaces.
            outputStream.use { stream ->
                stream.write(root.toString(2).toByteArray(Charsets.UTF_8))
            }
            Result.success(Unit)
        } catch (e: Exception) {
            // Any failure from the repository, JSON building or I/O is returned, not thrown, so
            // callers only need to inspect the Result.
            Result.failure(e)
        }
    }

    /**
     * Reads the whole file into memory, builds the profile and four lists, and then restores them
     * in a single repository call. Missing sections or keys fall back to defaults instead of
     * failing.
     */
    suspend fun importBackup(context: Context, repository: TransCareRepository, uri: Uri): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            val sb = StringBuilder()
            val inputStream = context.contentResolver.openInputStream(uri)
                ?: return@withContext Result.failure(Exception("Failed to open input stream"))
            
            // Lines are joined with no separator. This is harmless for JSON from exportBackup,
            // because JSONObject.toString escapes any newline inside a string value, so raw line
            // breaks are only formatting whitespace.
            inputStream.use { stream ->
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                    var line = reader.readLine()
                    while (line != null) {
                        sb.append(line)
                        line = reader.readLine()
                    }
                }
            }

            // Malformed text throws JSONException here, which the catch turns into a failure
            // before anything is restored.
            val root = JSONObject(sb.toString())

            // 1. Parse User Profile
            val uObj = root.optJSONObject("userProfile")
            val currentUser = repository.userProfile.value
            // If the userProfile section is missing, the current profile is kept unchanged.
            // Otherwise each missing key falls back to the current value for that field.
            val user = if (uObj != null) {
                UserProfile(
                    name = uObj.optString("name", currentUser.name),
                    phone = uObj.optString("phone", currentUser.phone),
                    email = uObj.optString("email", currentUser.email),
                    condition = uObj.optString("condition", currentUser.condition),
                    careStartDateMillis = uObj.optLong("careStartDateMillis", currentUser.careStartDateMillis),
                    doctorName = uObj.optString("doctorName", currentUser.doctorName),
                    doctorPhone = uObj.optString("doctorPhone", currentUser.doctorPhone),
                    hospitalName = uObj.optString("hospitalName", currentUser.hospitalName),
                    baselineWeight = uObj.optDouble("baselineWeight", currentUser.baselineWeight.toDouble()).toFloat(),
                    language = uObj.optString("language", currentUser.language),
                    credits = currentUser.credits,
                    isLoggedIn = uObj.optBoolean("isLoggedIn", true),
                    isAppPaid = currentUser.isAppPaid,
                    hasSeenVoiceOnboarding = uObj.optBoolean("hasSeenVoiceOnboarding", currentUser.hasSeenVoiceOnboarding)
                )
            } else currentUser

            // 2. Parse Medications
            val meds = mutableListOf<Medication>()
            // A missing array yields an empty list, which is passed on to the restore call like
            // any other list.
            val mArr = root.optJSONArray("medications")
            if (mArr != null) {
                for (i in 0 until mArr.length()) {
                    // getJSONObject throws if an element is not an object, so one bad entry fails
                    // the whole import.
                    val mObj = mArr.getJSONObject(i)
                    meds.add(
                        Medication(
                            id = mObj.optLong("id", 0L),
                            name = mObj.optString("name", ""),
                            dosage = mObj.optString("dosage", ""),
                            instructions = mObj.optString("instructions", ""),
                            hour = mObj.optInt("hour", 8),
                            minute = mObj.optInt("minute", 0),
                            enabled = mObj.optBoolean("enabled", true),
                            lastTakenDate = mObj.optString("lastTakenDate", ""),
                            streakDays = mObj.optInt("streakDays", 0)
                        )
                    )
                }
            }

            // 3. Parse Vitals
            val vitals = mutableListOf<VitalEntry>()
            val vArr = root.optJSONArray("vitals")
            if (vArr != null) {
                for (i in 0 until vArr.length()) {
                    val vObj = vArr.getJSONObject(i)
                    vitals.add(
                        VitalEntry(
                            id = vObj.optLong("id", 0L),
                            timestamp = vObj.optLong("timestamp", System.currentTimeMillis()),
                            systolicBp = vObj.optInt("systolicBp", 120),
                            diastolicBp = vObj.optInt("diastolicBp", 80),
                            temperature = vObj.optDouble("temperature", 98.6).toFloat(),
                            weight = vObj.optDouble("weight", 68.0).toFloat(),
                            pulse = vObj.optInt("pulse", 72),
                            bloodSugar = if (vObj.has("bloodSugar")) vObj.optInt("bloodSugar") else null,
                            flaggedReason = vObj.optString("flaggedReason").takeIf { it.isNotBlank() },
                            notes = vObj.optString("notes").takeIf { it.isNotBlank() }
                        )
                    )
                }
            }

            // 4. Parse Biomarkers
            val bios = mutableListOf<BioMarkerEntry>()
            val bArr = root.optJSONArray("biomarkers")
            if (bArr != null) {
                for (i in 0 until bArr.length()) {
                    val bObj = bArr.getJSONObject(i)
                    bios.add(
                        BioMarkerEntry(
                            id = bObj.optLong("id", 0L),
                            timestamp = bObj.optLong("timestamp", System.currentTimeMillis()),
                            reportDate = bObj.optString("reportDate", ""),
                            fastingGlucose = if (bObj.has("fastingGlucose")) bObj.optDouble("fastingGlucose").toFloat() else null,
                            hba1c = if (bObj.has("hba1c")) bObj.optDouble("hba1c").toFloat() else null,
                            totalCholesterol = if (bObj.has("totalCholesterol")) bObj.optDouble("totalCholesterol").toFloat() else null,
                            ldl = if (bObj.has("ldl")) bObj.optDouble("ldl").toFloat() else null,
                            hdl = if (bObj.has("hdl")) bObj.optDouble("hdl").toFloat() else null,
                            triglycerides = if (bObj.has("triglycerides")) bObj.optDouble("triglycerides").toFloat() else null,
                            tsh = if (bObj.has("tsh")) bObj.optDouble("tsh").toFloat() else null,
                            creatinine = if (bObj.has("creatinine")) bObj.optDouble("creatinine").toFloat() else null,
                            hemoglobin = if (bObj.has("hemoglobin")) bObj.optDouble("hemoglobin").toFloat() else null,
                            wbcCount = if (bObj.has("wbcCount")) bObj.optDouble("wbcCount").toFloat() else null,
                            platelets = if (bObj.has("platelets")) bObj.optDouble("platelets").toFloat() else null,
                            imageUri = bObj.optString("imageUri").takeIf { it.isNotBlank() },
                            aiSummary = bObj.optString("aiSummary").takeIf { it.isNotBlank() },
                            statusFlag = bObj.optString("statusFlag", "NORMAL")
                        )
                    )
                }
            }

            // 5. Parse Chat Messages
            val chats = mutableListOf<ChatMessage>()
            val cArr = root.optJSONArray("chatMessages")
            if (cArr != null) {
                for (i in 0 until cArr.length()) {
                    val cObj = cArr.getJSONObject(i)
                    chats.add(
                        ChatMessage(
                            id = cObj.optLong("id", 0L),
                            sender = cObj.optString("sender", "USER"),
                            content = cObj.optString("content", ""),
                            timestamp = cObj.optLong("timestamp", System.currentTimeMillis()),
                            language = cObj.optString("language", "en")
                        )
                    )
                }
            }

            // Save everything back into local repository
            repository.restoreDatabaseAndProfile(user, meds, vitals, bios, chats)
            // Success is reached only after restoreDatabaseAndProfile returns. Because all parsing
            // happens before that call, a parse error never reaches the repository.
            Result.success(Unit)
        } catch (e: Exception) {
            // Covers stream, parse and restore errors alike; the caller cannot tell from the
            // Result which stage failed except through the exception itself.
            Result.failure(e)
        }
    }
}
