/*
 * Unit tests of VitalsChecker.evaluate's thresholds. The check helper starts from a normal reading
 * (120/80, 98.6 °F, weight equal to the baseline, pulse 72, no sugar) and changes one value at a
 * time. Each result is reduced to a Triple of the critical flag, the warning flag and the alert
 * list, so one assertEquals covers the flags, the alert wording and the alert order. Expected
 * texts are either literal or taken from LocalizationHelper for the given language.
 */
package com.torverel.smartcareaiguard.util

import org.junit.Assert.assertEquals
import org.junit.Test

/** VitalsChecker's bands: each case is (critical, warning, alerts) for one reading. */
class VitalsCheckerTest {
    private fun check(
        systolic: Int = 120,
        diastolic: Int = 80,
        temperature: Float = 98.6f,
        weight: Float = 68f,
        baseline: Float? = 68f,
        pulse: Int = 72,
        sugar: Int? = null,
        lang: String = "en"
    ) = VitalsChecker.evaluate(systolic, diastolic, temperature, weight, baseline, pulse, sugar, lang)
        .let { Triple(it.isCritical, it.isWarning, it.alerts) }

    /**
     * Fever and weight-gain texts are looked up rather than written out, so these checks follow
     * the localized strings.
     */
    private val fever = LocalizationHelper.getString("fever_warning", "en")
    private val weightGain = LocalizationHelper.getString("weight_gain_warning", "en")

    @Test
    fun normalReadingRaisesNothing() {
        assertEquals(Triple(false, false, emptyList<String>()), check())
    }

    @Test
    fun feverIsCriticalFromHundredPointFourAndAWarningFromNinetyNinePointFive() {
        // 100.4 °F is critical, 99.5 °F is only a warning, and 99.4 °F raises nothing, so both
        // bounds are inclusive.
        assertEquals(Triple(true, false, listOf(fever)), check(temperature = 100.4f))
        assertEquals(Triple(false, true, listOf(fever)), check(temperature = 99.5f))
        assertEquals(Triple(false, false, emptyList<String>()), check(temperature = 99.4f))
    }

    @Test
    fun bloodPressureGivesOneAlertFromHighestBand() {
        // Only one blood-pressure alert is ever expected. Systolic 160 alone, or diastolic 100 at
        // 150 systolic, is severe and critical. Systolic 140 or diastolic 90 is elevated and a
        // warning. Systolic 89 is low and a warning. Systolic 0 gives no alert at all.
        assertEquals(Triple(true, false, listOf("Severe High Blood Pressure (160/80 mmHg) - Urgent medical review advised")), check(systolic = 160))
        assertEquals(Triple(true, false, listOf("Severe High Blood Pressure (150/100 mmHg) - Urgent medical review advised")), check(150, 100))
        assertEquals(Triple(false, true, listOf("Elevated Blood Pressure (140/80 mmHg)")), check(systolic = 140))
        assertEquals(Triple(false, true, listOf("Elevated Blood Pressure (120/90 mmHg)")), check(diastolic = 90))
        assertEquals(Triple(false, true, listOf("Low Blood Pressure (89 mmHg) - Ensure proper hydration")), check(systolic = 89))
        assertEquals(Triple(false, false, emptyList<String>()), check(systolic = 0))
    }

    @Test
    fun onlyWeightGainOverBaselineCounts() {
        // Against a 60 kg baseline, a 2 kg gain is critical, 1.5 kg is a warning, and a loss
        // raises nothing. No baseline means no check. A 4 kg gain from 15 to 19 kg also raises
        // nothing.
        assertEquals(Triple(true, false, listOf(weightGain)), check(weight = 62f, baseline = 60f))
        assertEquals(Triple(false, true, listOf(weightGain)), check(weight = 61.5f, baseline = 60f))
        assertEquals(Triple(false, false, emptyList<String>()), check(weight = 55f, baseline = 60f))
        assertEquals(Triple(false, false, emptyList<String>()), check(weight = 75f, baseline = null))
        assertEquals(Triple(false, false, emptyList<String>()), check(weight = 19f, baseline = 15f))
    }

    @Test
    fun pulseOutsideFiftyToHundredFifteenOnlyWarns() {
        // 116 bpm and 49 bpm set only the warning flag. A pulse of 0 gives no alert.
        assertEquals(Triple(false, true, listOf("Tachycardia - elevated pulse (116 bpm)")), check(pulse = 116))
        assertEquals(Triple(false, true, listOf("Bradycardia - low pulse (49 bpm)")), check(pulse = 49))
        assertEquals(Triple(false, false, emptyList<String>()), check(pulse = 0))
    }

    @Test
    fun lowSugarIsCriticalAndHighSugarWarns() {
        // 69 mg/dL is low and critical, 221 is a warning, and 220 raises nothing.
        assertEquals(Triple(true, false, listOf("Low Blood Sugar (69 mg/dL) - Hypoglycemia warning")), check(sugar = 69))
        assertEquals(Triple(false, true, listOf("Elevated Blood Sugar (221 mg/dL)")), check(sugar = 221))
        assertEquals(Triple(false, false, emptyList<String>()), check(sugar = 220))
    }

    @Test
    fun flagsAddUpInCheckOrderAndFollowTheLanguage() {
        // Fever at 101 °F sets the critical flag and pulse 120 sets the warning flag, so both are
        // true together. The alerts come in check order, temperature before pulse, and in Hindi.
        val (critical, warning, alerts) = check(temperature = 101f, pulse = 120, lang = "hi")
        assertEquals(true to true, critical to warning)
        assertEquals(listOf(LocalizationHelper.getString("fever_warning", "hi"), "हृदय गति तेज (120 bpm)"), alerts)
    }
}
