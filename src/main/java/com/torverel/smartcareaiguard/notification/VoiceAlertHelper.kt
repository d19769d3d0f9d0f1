package com.torverel.smartcareaiguard.notification

import android.content.Context
import android.speech.tts.TextToSpeech
import com.torverel.smartcareaiguard.util.LocalizationHelper
import java.util.Locale

/**
 * Speaks through Android's TextToSpeech. A call made before the engine is ready is kept and
 * spoken once it is; a later call replaces it, as a later utterance flushes an earlier one.
 */
class VoiceAlertHelper(context: Context) : TextToSpeech.OnInitListener {
    private val tts = TextToSpeech(context.applicationContext, this)
    private var ready = false
    private var pending: Pair<String, Locale?>? = null

    override fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
        if (ready) pending?.let { (text, locale) -> pending = null; speakNow(text, locale) }
    }

    fun speak(text: String) = speak(text, null)

    fun speakMedicationAlert(name: String, dosage: String, lang: String) {
        val phrase = String.format(LocalizationHelper.getString("voice_alert_phrase", lang), name, dosage)
        speak(phrase, Locale.forLanguageTag(lang))
    }

    fun stop() {
        pending = null
        if (ready) tts.stop()
    }

    fun shutdown() {
        ready = false
        tts.shutdown()
    }

    private fun speak(text: String, locale: Locale?) {
        if (ready) speakNow(text, locale) else pending = text to locale
    }

    private fun speakNow(text: String, locale: Locale?) {
        if (locale != null) tts.language = locale
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "smartcare-${System.nanoTime()}")
    }
}
