/*
 * Resolves UI text for a key and a language code from a fixed in-memory table, with a single
 * lookup function that never fails. Callers pass a key such as "nav_meds" and a code such as "hi".
 * The function reads the nested map once per try: first the requested language, then English, then
 * the key itself. No state changes after initialization, so calls can come in any order and from
 * any thread without setup. Some entries hold format placeholders that the caller must fill, since
 * the lookup returns the raw template.
 */
package com.torverel.smartcareaiguard.util

/**
 * Translations for English, Hindi, Malayalam and Tamil.
 */
object LocalizationHelper {

    private val translations: Map<String, Map<String, String>> = mapOf(
        "app_name" to mapOf(
            "en" to "SmartCare AI Guard",
            "hi" to "स्मार्टकेयर एआई गार्ड",
            "ml" to "സ്മാർട്ട്\u200cകെയർ എഐ ഗാർഡ്",
            "ta" to "ஸ்மார்ட்கேர் ஏஐ கார்ட்"
        ),
        "emergency_call" to mapOf(
            "en" to "EMERGENCY CALL",
            "hi" to "आपातकालीन कॉल",
            "ml" to "അടിയന്തര കോൾ",
            "ta" to "அவசர அழைப்பு"
        ),
        "emergency_call_sub" to mapOf(
            "en" to "One-touch dial to your care team",
            "hi" to "अपनी केयर टीम को त्वरित कॉल",
            "ml" to "നിങ്ങളുടെ കെയർ ടീമിനെ വിളിക്കാൻ ഒറ്റ ടാപ്പ്",
            "ta" to "உங்கள் பராமரிப்பு குழுவிற்கு உடனடி அழைப்பு"
        ),
        "nav_home" to mapOf(
            "en" to "Overview",
            "hi" to "होम",
            "ml" to "ഹോം",
            "ta" to "முகப்பு"
        ),
        "nav_companion" to mapOf(
            "en" to "AI Voice",
            "hi" to "एआई साथी",
            "ml" to "എഐ വോയ്\u200cസ്",
            "ta" to "ஏஐ குரல்"
        ),
        "nav_meds" to mapOf(
            "en" to "Medications",
            "hi" to "दवाइयां",
            "ml" to "മരുന്നുകൾ",
            "ta" to "மருந்துகள்"
        ),
        "nav_vitals" to mapOf(
            "en" to "Vitals",
            "hi" to "वाइटल्स",
            "ml" to "വൈറ്റലുകൾ",
            "ta" to "உடல் நிலை"
        ),
        "nav_biomarkers" to mapOf(
            "en" to "Lab Biomarkers",
            "hi" to "लैब रिपोर्ट",
            "ml" to "ലാബ് റിപ്പോർട്ട്",
            "ta" to "பரிசோதனை"
        ),
        "nav_settings" to mapOf(
            "en" to "Settings",
            "hi" to "सेटिंग्स",
            "ml" to "സെറ്റിംഗ്സ്",
            "ta" to "அமைப்புகள்"
        ),
        "who_disclaimer" to mapOf(
            "en" to "WHO Safe Human-in-the-Loop: SmartCare AI Companion provides information and reminders. It NEVER prescribes or modifies medication dosages. In any urgent situation, contact your doctor immediately.",
            "hi" to "डब्ल्यूएचओ सुरक्षा सिद्धांत: स्मार्टकेयर एआई केवल जानकारी और अनुस्मारक प्रदान करता है। यह कभी भी दवाइयों की खुराक नहीं बदलता। किसी भी समस्या में तुरंत डॉक्टर से संपर्क करें।",
            "ml" to "ഡബ്ല്യുഎച്ച്ഒ സുരക്ഷാ തത്വം: സ്മാർട്ട്\u200cകെയർ എഐ വിവരങ്ങളും ഓർമ്മപ്പെടുത്തലുകളും നൽകുന്നു. ഇത് മരുന്നുകളുടെ അളവ് മാറ്റുകയോ രോഗനിർണയം നടത്തുകയോ ഇല്ല. അടിയന്തര ഘട്ടങ്ങളിൽ ഡോക്ടറെ ബന്ധപ്പെടുക.",
            "ta" to "WHO பாதுகாப்பு கொள்கை: ஸ்மார்ட்கேர் ஏஐ தகவல்களையும் நினைவூட்டல்களையும் மட்டுமே வழங்குகிறது. மருத்துவ அளவுகளை மாற்றாது. உடனடி அவசரத்திற்கு மருத்துவரை அணுகவும்."
        ),
        "credits_available" to mapOf(
            "en" to "Credits",
            "hi" to "क्रेडिट्स",
            "ml" to "ക്രെഡിറ്റുകൾ",
            "ta" to "கிரெடிட்கள்"
        ),
        "low_credits_warning" to mapOf(
            "en" to "Low AI credits remaining. Safety features (Emergency Call & Reminders) are always 100% free.",
            "hi" to "कम एआई क्रेडिट्स बचे हैं। आपातकालीन कॉल और दवा रिमाइंडर हमेशा पूरी तरह मुफ्त हैं।",
            "ml" to "കുറഞ്ഞ എഐ ക്രെഡിറ്റുകൾ മാത്രമേ ബാക്കിയുള്ളൂ. അടിയന്തര കോളും മരുന്ന് ഓർമ്മപ്പെടുത്തലും സ\u0d57ജന്യമാണ്.",
            "ta" to "குறைந்த ஏஐ கிரெடிட்கள் உள்ளன. அவசர அழைப்பு மற்றும் நினைவூட்டல்கள் எப்போதும் இலவசம்."
        ),
        "buy_credits" to mapOf(
            "en" to "Refill Credits",
            "hi" to "क्रेडिट्स खरीदें",
            "ml" to "ക്രെഡിറ്റുകൾ എടുക്കുക",
            "ta" to "கிரெடிட் வாங்கவும்"
        ),
        "condition_diabetes" to mapOf(
            "en" to "Diabetes",
            "hi" to "मधुमेह",
            "ml" to "പ്രമേഹം",
            "ta" to "நீரிழிவு"
        ),
        "condition_hypertension" to mapOf(
            "en" to "Hypertension",
            "hi" to "उच्च रक्तचाप",
            "ml" to "ഉയർന്ന രക്തസമ്മർദ്ദം",
            "ta" to "உயர் இரத்த அழுத்தம்"
        ),
        "condition_thyroid" to mapOf(
            "en" to "Thyroid",
            "hi" to "थायरॉइड",
            "ml" to "തൈറോയ്ഡ്",
            "ta" to "தைராய்டு"
        ),
        "condition_heart" to mapOf(
            "en" to "Heart Condition",
            "hi" to "हृदय रोग",
            "ml" to "ഹൃദ്രോഗം",
            "ta" to "இதய நோய்"
        ),
        "condition_other" to mapOf(
            "en" to "Other / General Health",
            "hi" to "अन्य / सामान्य स्वास्थ्य",
            "ml" to "മറ്റുള്ളവ / പൊതു ആരോഗ്യം",
            "ta" to "மற்றவை / பொது ஆரோக்கியம்"
        ),
        "med_streak" to mapOf(
            "en" to "Adherence Streak",
            "hi" to "दवा लेने का सिलसिला",
            "ml" to "കൃത്യമായ മരുന്ന് ശീലം",
            "ta" to "தொடர் மருந்து உட்கொள்ளல்"
        ),
        "days" to mapOf(
            "en" to "days",
            "hi" to "दिन",
            "ml" to "ദിവസം",
            "ta" to "நாட்கள்"
        ),
        "voice_alert_active" to mapOf(
            "en" to "Voice Alarm Active",
            "hi" to "वॉइस अलार्म सक्रिय",
            "ml" to "വോയ്\u200cസ് അലാറം സജീവം",
            "ta" to "குரல் எச்சரிக்கை இயங்குகிறது"
        ),
        "mark_taken" to mapOf(
            "en" to "Take Now",
            "hi" to "ले लिया",
            "ml" to "കഴിച്ചു",
            "ta" to "உட்கொண்டேன்"
        ),
        "taken_today" to mapOf(
            "en" to "Taken Today",
            "hi" to "आज लिया",
            "ml" to "ഇന്ന് കഴിച്ചു",
            "ta" to "இன்று எடுத்தது"
        ),
        "add_medication" to mapOf(
            "en" to "Add Medication",
            "hi" to "दवा जोड\u093cें",
            "ml" to "മരുന്ന് ചേർക്കുക",
            "ta" to "மருந்து சேர்க்க"
        ),
        "upload_lab_report" to mapOf(
            "en" to "Upload Lab Report",
            "hi" to "लैब रिपोर्ट अपलोड करें",
            "ml" to "ലാബ് റിപ്പോർട്ട് അപ്\u200cലോഡ് ചെയ്യുക",
            "ta" to "பரிசோதனை அறிக்கை பதிவேற்றுக"
        ),
        "ocr_scanning" to mapOf(
            "en" to "Extracting Biomarkers with AI Vision...",
            "hi" to "एआई द्वारा रिपोर्ट जांची जा रही है...",
            "ml" to "എഐ ഉപയോഗിച്ച് റിപ്പോർട്ട് പരിശോധിക്കുന്നു...",
            "ta" to "ஏஐ மூலம் அறிக்கை ஸ்கேன் செய்யப்படுகிறது..."
        ),
        "personal_baseline" to mapOf(
            "en" to "Personal Baseline",
            "hi" to "व्यक्तिगत बेसलाइन",
            "ml" to "വ്യക്തിഗത അടിസ്ഥാന നില",
            "ta" to "தனிப்பட்ட அடிப்படை அளவு"
        ),
        "log_vitals" to mapOf(
            "en" to "Log Daily Vitals",
            "hi" to "वाइटल्स दर्ज करें",
            "ml" to "വൈറ്റലുകൾ രേഖപ്പെടുത്തുക",
            "ta" to "உடல் நிலை பதிவு செய்"
        ),
        "fever_warning" to mapOf(
            "en" to "Fever detected (>99.5°F). Please monitor closely and contact your doctor if it persists or rises.",
            "hi" to "बुखार दर्ज (>99.5°F)। कृपया ध्यान रखें और यदि बुखार बना रहे तो डॉक्टर से संपर्क करें।",
            "ml" to "പനി കണ്ടെത്തി (>99.5°F). ശ്രദ്ധിക്കുക, തുടരുകയാണെങ്കിൽ ഡോക്ടറെ ബന്ധപ്പെടുക.",
            "ta" to "காய்ச்சல் கண்டறியப்பட்டது (>99.5°F). கவனிக்கவும், தொடர்ந்தால் மருத்துவரை அணுகவும்."
        ),
        "weight_gain_warning" to mapOf(
            "en" to "Rapid weight gain detected (>1.5kg). This can indicate fluid retention or other changes — worth mentioning to your doctor.",
            "hi" to "तेजी से वजन बढ\u093cना दर्ज (>1.5 किग्रा)। यह शरीर में पानी जमा होने का संकेत हो सकता है, डॉक्टर को बताएं।",
            "ml" to "പെട്ടെന്നുള്ള ഭാരക്കൂടുതൽ (>1.5kg). ഇത് ഡോക്ടറോട് പറയേണ്ട കാര്യമാണ്.",
            "ta" to "விரைவான எடை அதிகரிப்பு (>1.5kg) கண்டறியப்பட்டது. இதை மருத்துவரிடம் தெரிவிக்கவும்."
        ),
        "speak_to_ai" to mapOf(
            "en" to "Tap microphone to speak or type...",
            "hi" to "बोलने के लिए माइक दबाएं या लिखें...",
            "ml" to "സംസാരിക്കാൻ മൈക്ക് തൊടുക അല്ലെങ്കിൽ ടൈപ്പ് ചെയ്യുക...",
            "ta" to "பேச மைக் தொடவும் அல்லது தட்டச்சு செய்யவும்..."
        ),
        "listening" to mapOf(
            "en" to "Listening...",
            "hi" to "सुन रहा हूँ...",
            "ml" to "കേൾക്കുന്നു...",
            "ta" to "கேட்கிறது..."
        ),
        "voice_alert_phrase" to mapOf(
            "en" to "Reminder from SmartCare: It is time to take %s, dose %s. Please take on time with water.",
            "hi" to "स्मार्टकेयर से सूचना: %s लेने का समय हो गया है, खुराक %s। कृपया समय पर पानी के साथ लें।",
            "ml" to "സ്മാർട്ട്\u200cകെയർ ഓർമ്മപ്പെടുത്തൽ: %s കഴിക്കാൻ സമയമായി, അളവ് %s. ദയവായി കൃത്യസമയത്ത് കഴിക്കുക.",
            "ta" to "ஸ்மார்ட்கேர் நினைவூட்டல்: %s உட்கொள்ளும் நேரம் வந்துவிட்டது, அளவு %s. தண்ணீர் உடன் எடுக்கவும்."
        ),
        "onboarding_title" to mapOf(
            "en" to "Welcome to SmartCare AI Guard"
        ),
        "login_intro" to mapOf(
            "en" to "Set up your care profile for reminders, vitals alerts and your AI companion."
        ),
        "select_condition" to mapOf(
            "en" to "Select Your Condition"
        ),
        "condition_other_hint" to mapOf(
            "en" to "Describe your condition"
        ),
        "name" to mapOf(
            "en" to "Patient Name"
        ),
        "phone" to mapOf(
            "en" to "Phone Number"
        ),
        "care_start_date" to mapOf(
            "en" to "Care Start Date"
        ),
        "medical_title" to mapOf(
            "en" to "Care Team"
        ),
        "doctor_name" to mapOf(
            "en" to "Doctor / Care Team Name"
        ),
        "doctor_phone" to mapOf(
            "en" to "Doctor's Phone"
        ),
        "hospital_name" to mapOf(
            "en" to "Hospital / Clinic Name"
        ),
        "pick_contact" to mapOf(
            "en" to "Pick Doctor from Contacts"
        ),
        "continue" to mapOf(
            "en" to "Continue"
        ),
        "payment_title" to mapOf(
            "en" to "Activate SmartCare"
        ),
        "warning_activation" to mapOf(
            "en" to "Activation adds 50 AI credits for the companion and lab report scans."
        ),
        "payment_desc" to mapOf(
            "en" to "One-time activation: ₹43. Emergency call and reminders are always free."
        ),
        "activate_subscription" to mapOf(
            "en" to "Activate Now"
        ),
        "skip_for_now" to mapOf(
            "en" to "Skip for now"
        ),
        "privacy_btn" to mapOf(
            "en" to "Privacy Policy"
        )
    )

    // Falls back to English, then to the key itself.
    fun getString(key: String, lang: String): String {
        // Each step chains on null: a missing key or a missing language yields null and moves on
        // to the next option, so the result is never null. For example, ("nav_home", "hi") returns
        // the Hindi entry directly. ("continue", "ta") finds no "ta" entry and returns "Continue".
        // ("unknown_key", "hi") matches nothing and returns "unknown_key" itself, so a missing key
        // shows up on screen instead of crashing. Language codes are matched exactly and
        // case-sensitively: "EN" or "hi-IN" would skip straight to the English fallback.
        return translations[key]?.get(lang)
            ?: translations[key]?.get("en")
            ?: key
    }
}
