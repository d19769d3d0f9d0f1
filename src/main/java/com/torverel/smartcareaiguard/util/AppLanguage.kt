/*
 * Lists the four languages the app offers, each pairing a short language code with an English
 * label and a label in that language's own script.
 */
package com.torverel.smartcareaiguard.util

enum class AppLanguage(
    val code: String,
    val displayName: String,
    val nativeName: String
) {
    ENGLISH(
        code = "en",
        displayName = "English",
        nativeName = "English"
    ),

    HINDI(
        code = "hi",
        displayName = "Hindi",
        nativeName = "हिन्दी"
    ),

    MALAYALAM(
        code = "ml",
        displayName = "Malayalam",
        nativeName = "മലയാളം"
    ),

    TAMIL(
        code = "ta",
        displayName = "Tamil",
        nativeName = "தமிழ்"
    )
}
