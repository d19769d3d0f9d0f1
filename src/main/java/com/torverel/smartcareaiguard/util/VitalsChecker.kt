/*
 * Turns one set of vital-sign readings into a ClinicalEvaluation by running five independent
 * checks in a fixed order: temperature, blood pressure, weight change, pulse and blood sugar. Each
 * check can set the critical or warning flag and add one localized alert, so the alert list
 * follows that order. Some texts come from LocalizationHelper by key, and the others are inline
 * strings for each language.
 */
package com.torverel.smartcareaiguard.util

object VitalsChecker {

    /**
     * The codes hi, ml and ta select the inline translations, and any other value, including en,
     * gets the English text.
     */
    fun evaluate(
        systolic: Int,
        diastolic: Int,
        temperature: Float,
        currentWeight: Float,
        baselineWeight: Float?,
        pulse: Int,
        bloodSugar: Int?,
        lang: String
    ): ClinicalEvaluation {
        val alerts = mutableListOf<String>()
        // The flags are only ever set and never cleared, so one result can be both critical and
        // warning, for example temperature 99.8 with pressure 165/95.
        var isCritical = false
        var isWarning = false

        // 1. Fever Temperature
        if (temperature >= 100.4f) {
            // A temperature of 100.4 or above is critical, and 99.5 up to 100.4 is a warning; both
            // add the same alert key.
            isCritical = true
            alerts.add(LocalizationHelper.getString("fever_warning", lang))
        } else if (temperature >= 99.5f) {
            isWarning = true
            alerts.add(LocalizationHelper.getString("fever_warning", lang))
        }

        // 2. Blood Pressure
        val isHighBp = systolic >= 160 || diastolic >= 100
        // The else-if chain below reports only the most severe pressure band, so 165/95 gives just
        // the severe alert even though it also counts as elevated.
        val isElevatedBp = systolic >= 140 || diastolic >= 90
        // The low-pressure check uses systolic alone and excludes 0, so a zero systolic raises no
        // alert.
        val isLowBp = systolic in 1..89

        if (isHighBp) {
            isCritical = true
            val alertStr = when (lang) {
                "hi" -> "अत्यधिक उच्च रक्तचाप ($systolic/$diastolic) - तत्काल डॉक्टर को सूचित करें"
                "ml" -> "രക്തസമ്മർദ്ദം വളരെ കൂടുതൽ ($systolic/$diastolic) - ഉടൻ ഡോക്ടറെ അറിയിക്കുക"
                "ta" -> "அதிக இரத்த அழுத்தம் ($systolic/$diastolic) - மருத்துவரை அணுகவும்"
                else -> "Severe High Blood Pressure ($systolic/$diastolic mmHg) - Urgent medical review advised"
            }
            alerts.add(alertStr)
        } else if (isElevatedBp) {
            isWarning = true
            val alertStr = when (lang) {
                "hi" -> "उच्च रक्तचाप ($systolic/$diastolic) - रिकॉर्ड बनाए रखें"
                "ml" -> "രക്തസമ്മർദ്ദം ഉയർന്നിരിക്കുന്നു ($systolic/$diastolic)"
                "ta" -> "உயர் இரத்த அழுத்தம் ($systolic/$diastolic)"
                else -> "Elevated Blood Pressure ($systolic/$diastolic mmHg)"
            }
            alerts.add(alertStr)
        } else if (isLowBp) {
            isWarning = true
            val alertStr = when (lang) {
                "hi" -> "निम्न रक्तचाप ($systolic) - पर्याप्त पानी पिएं"
                "ml" -> "കുറഞ്ഞ രക്തസമ്മർദ്ദം ($systolic) - വെള്ളം കുടിക്കുക"
                "ta" -> "குறைந்த இரத்த அழுத்தம் ($systolic)"
                else -> "Low Blood Pressure ($systolic mmHg) - Ensure proper hydration"
            }
            alerts.add(alertStr)
        }

        // 3. Weight Spike / Gain
        if (baselineWeight != null && baselineWeight > 20f && currentWeight > 20f) {
            // This check runs only when both weights are above 20. For example, a baseline of 60
            // and a current weight of 62 gives a diff of 2.0, which is critical, while 61.6 gives
            // 1.6, a warning; a weight loss never alerts.
            val diff = currentWeight - baselineWeight
            if (diff >= 2.0f) {
                isCritical = true
                alerts.add(LocalizationHelper.getString("weight_gain_warning", lang))
            } else if (diff >= 1.5f) {
                isWarning = true
                alerts.add(LocalizationHelper.getString("weight_gain_warning", lang))
            }
        }

        // 4. Heart Rate / Pulse
        if (pulse > 115) {
            isWarning = true
            val alertStr = when (lang) {
                "hi" -> "हृदय गति तेज ($pulse bpm)"
                "ml" -> "ഹൃദയമിടിപ്പ് കൂടുതൽ ($pulse bpm)"
                "ta" -> "நாடித்துடிப்பு அதிகம் ($pulse bpm)"
                else -> "Tachycardia - elevated pulse ($pulse bpm)"
            }
            alerts.add(alertStr)
        } else if (pulse in 1..49) {
            // A pulse from 1 to 49 counts as slow, and a pulse of 0 gets no alert; both pulse
            // alerts are warnings only.
            isWarning = true
            val alertStr = when (lang) {
                "hi" -> "हृदय गति धीमी ($pulse bpm)"
                "ml" -> "ഹൃദയമിടിപ്പ് കുറവ് ($pulse bpm)"
                "ta" -> "நாடித்துடிப்பு குறைவு ($pulse bpm)"
                else -> "Bradycardia - low pulse ($pulse bpm)"
            }
            alerts.add(alertStr)
        }

        // 5. Blood Sugar
        if (bloodSugar != null && bloodSugar > 0) {
            // A null or non-positive sugar skips this check. Above 220 is a warning, below 70 is
            // critical, and 70 to 220 adds nothing.
            if (bloodSugar > 220) {
                isWarning = true
                val alertStr = when (lang) {
                    "hi" -> "उच्च ब्लड शुगर ($bloodSugar mg/dL)"
                    "ml" -> "രക്തത്തിലെ പഞ്ചസാര കൂടുതൽ ($bloodSugar mg/dL)"
                    "ta" -> "அதிக சர்க்கரை அளவு ($bloodSugar mg/dL)"
                    else -> "Elevated Blood Sugar ($bloodSugar mg/dL)"
                }
                alerts.add(alertStr)
            } else if (bloodSugar < 70) {
                isCritical = true
                val alertStr = when (lang) {
                    "hi" -> "गंभीर हाइपोग्लाइसीमिया ($bloodSugar mg/dL) - मीठा लें"
                    "ml" -> "ഷുഗർ വളരെ കുറഞ്ഞു ($bloodSugar mg/dL)"
                    "ta" -> "குறைந்த சர்க்கரை அளவு ($bloodSugar mg/dL)"
                    else -> "Low Blood Sugar ($bloodSugar mg/dL) - Hypoglycemia warning"
                }
                alerts.add(alertStr)
            }
        }

        return ClinicalEvaluation(isCritical, isWarning, alerts)
    }
}
