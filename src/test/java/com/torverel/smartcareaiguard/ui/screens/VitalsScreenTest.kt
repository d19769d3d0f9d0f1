/*
 * Robolectric tests of the Vitals tab. Readings are typed into its form and logged with the
 * button, then checked on the stored list, its alert lines and any notification posted. High
 * readings must produce a critical alert and a notification, and the log button must stay disabled
 * until systolic is numeric. The FreshInstall rule runs as the outer rule, before MainActivity
 * launches.
 */
package com.torverel.smartcareaiguard.ui.screens

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.torverel.smartcareaiguard.FreshInstall
import com.torverel.smartcareaiguard.MainActivity
import com.torverel.smartcareaiguard.loggedInPatient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VitalsScreenTest {
    @get:Rule(order = 0) val install = FreshInstall(loggedInPatient)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Requiring a click action picks the button, not some other node showing the same text.
     */
    private val logButton = hasText("Log Daily Vitals") and hasClickAction()

    private fun openVitals() {
        // The bottom bar's item, not the drawer's: only it carries the icon's description too.
        rule.onNode(hasText("Vitals") and hasContentDescription("Vitals")).performClick()
        // Lets the tab finish composing before fields are looked up.
        rule.waitForIdle()
    }

    /**
     * performTextInput appends, so each field is expected to start empty.
     */
    private fun enter(label: String, value: String) =
        rule.onNodeWithText(label).performScrollTo().performTextInput(value)

    /** Waits until the list can scroll to a node matching [matcher], i.e. the entry was stored. */
    private fun waitForInList(matcher: SemanticsMatcher) = rule.waitUntil(5_000) {
        // performScrollToNode throws until a matching entry exists, and runCatching turns that
        // into false so the wait keeps polling.
        runCatching { rule.onNode(hasScrollToNodeAction()).performScrollToNode(matcher) }.isSuccess
    }

    @Test
    fun highReadingsAreLoggedWithTheirAlertsAndPostACriticalNotification() {
        openVitals()
        // 165/95 falls in the severe blood-pressure band, since 165 is at least 160. 101 °F is
        // above the 100.4 fever threshold, so the entry is critical and must post a notification.
        enter("Systolic (mmHg)", "165")
        enter("Diastolic (mmHg)", "95")
        enter("Temperature (°F)", "101")
        enter("Weight (kg)", "68")
        enter("Pulse (bpm)", "80")
        rule.onNode(logButton).performScrollTo().performClick()

        waitForInList(hasText("BP 165/95 mmHg"))
        waitForInList(hasText("Severe High Blood Pressure (165/95 mmHg)", substring = true))
        rule.onNode(hasText("Fever detected", substring = true)).assertExists()

        val manager = ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSystemService(NotificationManager::class.java)
        // Polls for up to 5 seconds, then single() requires that exactly one notification was
        // posted.
        rule.waitUntil(5_000) { shadowOf(manager).allNotifications.isNotEmpty() }
        val extras = shadowOf(manager).allNotifications.single().extras
        assertEquals("Critical Health Alert", extras.getString(Notification.EXTRA_TITLE))
        // The notification text must carry the same blood-pressure alert that the list shows.
        assertTrue(extras.getCharSequence(Notification.EXTRA_TEXT)!!.contains("Severe High Blood Pressure (165/95 mmHg)"))
    }

    @Test
    fun logButtonWaitsForANumericSystolicAndOptionalFieldsAreLoggedWhenGiven() {
        openVitals()
        enter("Diastolic (mmHg)", "80")
        enter("Temperature (°F)", "98.6")
        enter("Weight (kg)", "68")
        enter("Pulse (bpm)", "72")
        enter("Blood Sugar (optional)", "60")
        enter("Notes (optional)", "After lunch")
        // Every field except systolic is filled, and the button must still be disabled.
        rule.onNode(logButton).performScrollTo().assertIsNotEnabled()

        // "12a" is not numeric, so the button stays disabled.
        enter("Systolic (mmHg)", "12a")
        rule.onNode(logButton).performScrollTo().assertIsNotEnabled()

        rule.onNodeWithText("Systolic (mmHg)").performScrollTo().performTextReplacement("120")
        rule.onNode(logButton).performScrollTo().assertIsEnabled().performClick()

        // A sugar of 60 is below the low band (69 is already low), so the low blood sugar alert
        // must be listed along with the optional values.
        waitForInList(hasText("Low Blood Sugar (60 mg/dL)", substring = true))
        waitForInList(hasText("Blood Sugar 60 mg/dL"))
        waitForInList(hasText("After lunch"))
    }
}
