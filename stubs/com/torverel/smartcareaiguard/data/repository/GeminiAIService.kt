// Stand-in for the hosted AI service (chat companion, lab report reading), which can't be had here.
// It calls no network: the chat answer is built from the question and the patient's profile, the
// PDF reader takes "label value" text out of the PDF's bytes, and images can't be read at all.
package com.torverel.smartcareaiguard.data.repository

import android.graphics.Bitmap
import com.torverel.smartcareaiguard.data.model.BioMarkerEntry
import java.util.zip.Inflater

class GeminiAIService {

    fun getCompanionResponse(
        userQuestion: String,
        userName: String,
        condition: String,
        daysPostOp: Long,
        language: String
    ): String {
        val greeting = when (language) {
            "hi" -> "नमस्ते $userName"
            "ml" -> "നമസ്കാരം $userName"
            "ta" -> "வணக்கம் $userName"
            else -> "Hello $userName"
        }
        val q = userQuestion.lowercase()
        val advice = when {
            listOf("pain", "fever", "dizzy", "breath", "chest").any { it in q } ->
                "If this is severe or getting worse, call your doctor now."
            listOf("medicine", "medication", "dose", "tablet").any { it in q } ->
                "Take your medicines as your doctor prescribed; I never change doses."
            listOf("diet", "food", "eat", "sugar").any { it in q } ->
                "Keep meals regular and log your blood sugar with your vitals."
            else -> "Keep logging your vitals so your care team can follow your progress."
        }
        return "$greeting. You asked: \"${userQuestion.trim()}\". " +
            "You are on day $daysPostOp of managing $condition. $advice"
    }

    fun extractBiomarkersFromImage(bitmap: Bitmap?, condition: String): BioMarkerEntry {
        val size = bitmap?.let { "${it.width}x${it.height} " } ?: ""
        return BioMarkerEntry(
            aiSummary = "Offline reader: the ${size}image could not be read. Enter the $condition values by hand."
        )
    }

    fun extractBiomarkersFromPdf(pdfBytes: ByteArray, condition: String): BioMarkerEntry {
        val text = pdfText(pdfBytes)
        fun read(label: String): Float? =
            Regex("(?i)\\b(?:$label)\\b\\s*[:=]?\\s*(\\d+(?:\\.\\d+)?)").find(text)?.groupValues?.get(1)?.toFloat()
        val entry = BioMarkerEntry(
            fastingGlucose = read("fasting glucose|fasting blood sugar|fbs"),
            hba1c = read("hba1c|a1c"),
            totalCholesterol = read("total cholesterol"),
            ldl = read("ldl(?: cholesterol)?"),
            hdl = read("hdl(?: cholesterol)?"),
            triglycerides = read("triglycerides"),
            tsh = read("tsh"),
            creatinine = read("creatinine"),
            hemoglobin = read("hemoglobin|haemoglobin"),
            wbcCount = read("wbc(?: count)?"),
            platelets = read("platelets?(?: count)?")
        )
        val found = with(entry) {
            listOfNotNull(fastingGlucose, hba1c, totalCholesterol, ldl, hdl, triglycerides, tsh, creatinine, hemoglobin, wbcCount, platelets).size
        }
        return entry.copy(aiSummary = "PDF report: $found value(s) read for $condition")
    }

    // The text of a PDF: each content stream (inflated when FlateDecode), then the strings shown
    // with "(...)" operands; a file without such strings is read as plain text.
    private fun pdfText(bytes: ByteArray): String {
        val raw = String(bytes, Charsets.ISO_8859_1)
        val streams = Regex("(?s)<<(.*?)>>\\s*stream\\r?\\n(.*?)endstream").findAll(raw).map { m ->
            if ("FlateDecode" in m.groupValues[1]) inflate(m.groupValues[2].toByteArray(Charsets.ISO_8859_1)) else m.groupValues[2]
        }.joinToString("\n")
        val shown = Regex("\\(((?:\\\\.|[^\\\\)])*)\\)").findAll(streams).joinToString("\n") { it.groupValues[1] }
        return shown.ifBlank { raw }
    }

    private fun inflate(data: ByteArray): String {
        val inflater = Inflater()
        inflater.setInput(data)
        val out = java.io.ByteArrayOutputStream()
        val buf = ByteArray(4096)
        try {
            while (!inflater.finished()) {
                val n = inflater.inflate(buf)
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break
                out.write(buf, 0, n)
            }
        } catch (_: java.util.zip.DataFormatException) {
        } finally {
            inflater.end()
        }
        return String(out.toByteArray(), Charsets.ISO_8859_1)
    }
}
