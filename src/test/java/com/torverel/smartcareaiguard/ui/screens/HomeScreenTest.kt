/*
 * Robolectric tests of the home screen for a patient who is already logged in. The FreshInstall
 * rule has order 0, so it is the outer rule and is applied before the compose rule launches
 * MainActivity at order 1. Each test changes data through the activity's MainViewModel and then
 * reads the composed UI. Presence checks go through a helper that returns false instead of
 * throwing, so they can be polled inside waitUntil.
 */
package com.torverel.smartcareaiguard.ui.screens

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModelProvider
import com.torverel.smartcareaiguard.FreshInstall
import com.torverel.smartcareaiguard.MainActivity
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.loggedInPatient
import com.torverel.smartcareaiguard.screenTexts
import com.torverel.smartcareaiguard.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @get:Rule(order = 0) val install = FreshInstall(loggedInPatient)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter rather than a stored value, so it is read from rule.activity at call time.
     * ViewModelProvider returns the instance held in that activity's ViewModelStore and creates it
     * on first access.
     */
    private val vm get() = ViewModelProvider(rule.activity)[MainViewModel::class.java]

    /**
     * fetchSemanticsNodes returns an empty list when nothing matches, so this gives true or false
     * rather than failing. With the default substring = false the whole text must match, so "See
     * All (4)" is not satisfied by "See All (3)".
     */
    private fun shown(text: String, substring: Boolean = false) =
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun showsFirstThreeMedicationsSeeAllCountAndMarksTaken() {
        // The hours are 7, 9, 12 and 20. Only the three earliest are expected on the card, and the
        // footer is expected to count all four.
        listOf(7, 9, 12, 20).forEachIndexed { i, hour ->
            vm.addMedication(Medication(name = "Pill$i", dosage = "1 tab", hour = hour, minute = 0))
        }
        val list = rule.onNode(hasScrollAction())
        // Scrolls the footer into view by a partial match first, then polls for its exact label
        // with the count.
        list.performScrollToNode(hasText("See All", substring = true))
        rule.waitUntil(5_000) { shown("See All (4)") }

        list.performScrollToNode(hasText("Pill2"))
        val texts = rule.screenTexts()
        // filter keeps the on-screen order, so this checks both which medications appear and their
        // order. Pill3, the 20:00 dose, must be absent.
        assertEquals(listOf("Pill0", "Pill1", "Pill2"), texts.filter { it.startsWith("Pill") })
        assertEquals(3, texts.count { it == "Take Now" })

        // Marks the first listed dose, Pill0, as taken, and expects the "Take Now" count to drop
        // from 3 to 2.
        rule.onAllNodes(hasText("Take Now"))[0].performScrollTo().performClick()
        rule.waitUntil(5_000) { shown("Taken Today") }
        assertEquals(2, rule.screenTexts().count { it == "Take Now" })
    }

    @Test
    fun creditsLineWarnsBelowThreeAndOpensTheStore() {
        // 50 is the starting balance this install sets up. No warning is expected at that balance.
        rule.onNodeWithText("Credits: 50").assertExists()
        assertFalse(shown("Low AI credits remaining", substring = true))

        // 2 is below the threshold of three named in the test, so the low-credit line must appear.
        vm.updateProfile(vm.userProfile.value.copy(credits = 2))
        rule.waitUntil(5_000) { shown("Credits: 2") }
        rule.onNodeWithText("Low AI credits remaining", substring = true).assertExists()

        // The store must list the 25-credit pack once it opens.
        rule.onNodeWithText("Refill Credits").performClick()
        rule.onNodeWithText("25 AI Credits · ₹25").assertExists()
    }
}
