/*
 * Robolectric tests of the medication tab. They cover the add dialog's validation, time-ordered
 * listing, edit, take and undo, skip, the +15 minute postpone and delete. Medications are either
 * typed through the dialog or stored directly through the activity's MainViewModel by
 * openMedsWith, and each test then waits on the rendered text. The FreshInstall rule runs as the
 * outer rule, before MainActivity launches.
 */
package com.torverel.smartcareaiguard.ui.screens

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import com.torverel.smartcareaiguard.FreshInstall
import com.torverel.smartcareaiguard.MainActivity
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.loggedInPatient
import com.torverel.smartcareaiguard.screenTexts
import com.torverel.smartcareaiguard.waitForText
import com.torverel.smartcareaiguard.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MedicationScreenTest {
    @get:Rule(order = 0) val install = FreshInstall(loggedInPatient)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Always matches by substring. It returns false instead of throwing, so it can be used inside
     * waitUntil.
     */
    private fun shown(text: String) =
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Wraps the shared waitForText helper and always uses substring matching.
     */
    private fun waitFor(text: String) = rule.waitForText(text, substring = true)

    /** Stores the medications through the app's view model, opens the Meds tab, waits for the first. */
    private fun openMedsWith(vararg meds: Medication) {
        val vm = ViewModelProvider(rule.activity)[MainViewModel::class.java]
        meds.forEach { vm.addMedication(it) }
        rule.onNodeWithText("Meds").performClick()
        // Needs at least one medication: with none, first() throws NoSuchElementException.
        waitFor(meds.first().name)
    }

    /**
     * Scrolls the labelled field into view before typing. performTextInput appends to what is
     * already there, so each field is expected to start empty.
     */
    private fun field(label: String, text: String) =
        rule.onNodeWithText(label).performScrollTo().performTextInput(text)

    @Test
    fun dialogAddsMedicationsListedByTimeAndSaveNeedsNameDosageAndValidTime() {
        rule.onNodeWithText("Meds").performClick()

        rule.onNodeWithText("Add Medication").performClick()
        field("Medicine Name", "Metformin")
        field("Dosage", "500 mg")
        // An hour of 24 is outside 0–23, so Save must start disabled even though every field is
        // filled.
        field("Hour (0-23)", "24")
        field("Minute (0-59)", "30")
        val save = rule.onNodeWithText("Save")
        save.assertIsNotEnabled()
        // Hour 21 is in range, so Save becomes enabled.
        rule.onNodeWithText("Hour (0-23)").performTextReplacement("21")
        save.assertIsEnabled()
        // A minute of 60 is outside 0–59, so Save becomes disabled again.
        rule.onNodeWithText("Minute (0-59)").performTextReplacement("60")
        save.assertIsNotEnabled()
        rule.onNodeWithText("Minute (0-59)").performTextReplacement("30")
        // A name of only spaces must also disable Save, so the name is checked after trimming, not
        // just for being empty.
        rule.onNodeWithText("Medicine Name").performScrollTo().performTextReplacement("  ")
        save.assertIsNotEnabled()
        rule.onNodeWithText("Medicine Name").performTextReplacement("Metformin")
        save.assertIsEnabled().performClick()
        waitFor("Metformin")

        rule.onNodeWithText("Add Medication").performClick()
        field("Medicine Name", "Aspirin")
        field("Dosage", "75 mg")
        field("Hour (0-23)", "8")
        field("Minute (0-59)", "5")
        rule.onNodeWithText("Save").performClick()
        waitFor("Aspirin")

        // Metformin was added first, but the earlier dose heads the list.
        assertEquals("Aspirin", rule.screenTexts().first { it == "Aspirin" || it == "Metformin" })
        // 8:05 is shown as zero-padded 12-hour time, "08:05 AM". Metformin at 21:30 shows as
        // "09:30 PM", lower in the list, so the list is scrolled to reach it.
        rule.onNodeWithText("08:05 AM").assertExists()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("09:30 PM"))
    }

    @Test
    fun editSavesChangesIntoTheSameRow() {
        openMedsWith(Medication(name = "Aspirin", dosage = "75 mg", hour = 8, minute = 0))

        // Edit is expected to open the same dialog, prefilled, with the "Medicine Name" field
        // holding the current name.
        rule.onNodeWithText("Edit").performScrollTo().performClick()
        rule.onNodeWithText("Medicine Name").performTextReplacement("Aspirin Forte")
        rule.onNodeWithText("Save").performClick()

        waitFor("Aspirin Forte")
        val texts = rule.screenTexts()
        // The old name must be gone and the unchanged dosage still shown, which means the row was
        // updated rather than added again.
        assertTrue("Aspirin" !in texts && "75 mg" in texts)
    }

    @Test
    fun markTakenRaisesStreakAndUndoRevertsIt() {
        // The streak starts at 2. Taking the dose must make it 3, and Undo must bring it back to
        // 2.
        openMedsWith(Medication(name = "Aspirin", dosage = "75 mg", hour = 8, minute = 0, streakDays = 2))

        rule.onNodeWithText("Take Now").performScrollTo().performClick()
        waitFor("Taken Today")
        rule.onNodeWithText("Adherence Streak: 3 days").assertExists()

        rule.onNodeWithText("Undo").performScrollTo().performClick()
        waitFor("Take Now")
        rule.onNodeWithText("Adherence Streak: 2 days").assertExists()
    }

    @Test
    fun skipResetsStreakAndUndoDoesNotGoBelowZero() {
        // lastTakenDate is today, written in the yyyy-MM-dd pattern with the default locale, and
        // the streak starts at 4.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        openMedsWith(Medication(name = "Aspirin", dosage = "75 mg", hour = 8, minute = 0, streakDays = 4, lastTakenDate = today))

        // Skipping must reset the streak from 4 to 0.
        rule.onNodeWithText("Skip").performScrollTo().performClick()
        waitFor("Adherence Streak: 0 days")

        // After Undo the dose shows "Take Now" again, but the streak stays at 0 and does not go
        // negative.
        rule.onNodeWithText("Undo").performScrollTo().performClick()
        waitFor("Take Now")
        rule.onNodeWithText("Adherence Streak: 0 days").assertExists()
    }

    @Test
    fun postponeMovesTimeBy15MinutesPastMidnight() {
        // 23:50 plus 15 minutes gives 24:05, which must wrap to 00:05 and show as "12:05 AM" on
        // the same row, with the old time gone.
        openMedsWith(Medication(name = "Aspirin", dosage = "75 mg", hour = 23, minute = 50))

        rule.onNodeWithText("+15 min").performScrollTo().performClick()

        waitFor("12:05 AM")
        assertTrue("11:50 PM" !in rule.screenTexts())
    }

    @Test
    fun deleteRemovesTheRow() {
        openMedsWith(
            Medication(name = "Aspirin", dosage = "75 mg", hour = 8, minute = 0),
            Medication(name = "Metformin", dosage = "500 mg", hour = 21, minute = 0)
        )

        // With time ordering, the 08:00 Aspirin row comes first, so index 0 is its Delete button.
        rule.onAllNodes(hasText("Delete"))[0].performScrollTo().performClick()

        // Waits until no node contains "Aspirin" even as a substring. Metformin must survive the
        // delete.
        rule.waitUntil(5_000) { !shown("Aspirin") }
        rule.onNodeWithText("Metformin").assertExists()
    }
}
