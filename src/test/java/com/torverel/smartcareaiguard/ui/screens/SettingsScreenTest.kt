/*
 * Robolectric tests of the settings screen, which @Before opens from the Settings icon after the
 * rules have launched MainActivity. Rows are reached by scrolling the screen's scrollable
 * container to them, because a row is only looked up after it has been brought into the tree.
 * Outcomes are checked through what Robolectric records: started activity intents, posted
 * notifications, and system permission states that the test changes before simulating a return to
 * the app.
 */
package com.torverel.smartcareaiguard.ui.screens

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import com.torverel.smartcareaiguard.FreshInstall
import com.torverel.smartcareaiguard.MainActivity
import com.torverel.smartcareaiguard.loggedInPatient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule(order = 0) val install = FreshInstall(loggedInPatient)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Before
    fun openSettings() {
        rule.onNodeWithContentDescription("Settings").performClick()
    }

    /**
     * performScrollToNode throws when no descendant matches, so calling it also serves as an
     * existence assertion.
     */
    private fun show(text: String) = rule.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(text))

    /**
     * show runs first so the node exists before onNodeWithText looks it up. Otherwise the lookup
     * could fail for a row that is still off-screen.
     */
    private fun tap(text: String) {
        show(text)
        rule.onNodeWithText(text).performScrollTo().performClick()
    }

    /**
     * Retries show until it stops throwing, for up to 5 seconds.
     */
    private fun waitFor(text: String) {
        rule.waitUntil(5_000) {
            runCatching { show(text) }.isSuccess
        }
    }

    /**
     * Adding hasSetTextAction to the match picks the editable field labelled with the text, not
     * some other node showing the same words.
     */
    private fun type(label: String, value: String) {
        show(label)
        rule.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextReplacement(value)
    }

    /**
     * Robolectric records the intents the activity starts. nextStartedActivity takes the oldest
     * one off that record.
     */
    private fun nextStartedIntent(): Intent = shadowOf(rule.activity).nextStartedActivity

    @Test
    fun choosingHindiTranslatesTheApp() {
        tap("हिन्दी")
        waitFor("आपातकालीन कॉल")
    }

    @Test
    fun profileEditorSavesOnlyValidValues() {
        // A name of only spaces must not be saved. The summary keeps "Dr. Rao · 5550100", and the
        // button still reads "Save" rather than "Saved".
        type("Doctor / Care Team Name", "  ")
        tap("Save")
        show("Dr. Rao · 5550100")
        show("Save")

        type("Doctor / Care Team Name", "Dr. Mehta")
        type("Doctor's Phone", "5550199")
        tap("Save")
        waitFor("Dr. Mehta · 5550199")
        show("Saved")
    }

    @Test
    fun logOutReturnsToOnboarding() {
        tap("Log Out")
        rule.waitUntil(5_000) { runCatching { rule.onNodeWithText("Welcome to SmartCare AI Guard").assertExists() }.isSuccess }
    }

    @Test
    fun callDoctorOpensTheDialerOnTheDoctorsPhone() {
        tap("Call Doctor")
        val intent = nextStartedIntent()
        assertEquals(Intent.ACTION_DIAL, intent.action)
        // The number comes from the doctor's phone in the loggedInPatient profile.
        assertEquals("tel:5550100", intent.dataString)
    }

    @Test
    fun testAlertPostsAVitalAlert() {
        tap("Send Test Alert")
        val manager = rule.activity.getSystemService(NotificationManager::class.java)
        // single() fails if no notification, or more than one, was posted.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("vital_alerts", posted.channelId)
        assertEquals("Sample Vital Alert", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun permissionsShowTheirStateOpenTheirScreensAndRefreshOnReturn() {
        // Starting states: exact alarms are not allowed, and battery optimisation is on.
        show("Not allowed")
        show("On")

        tap("Alarm Settings")
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, nextStartedIntent().action)
        tap("Battery Settings")
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, nextStartedIntent().action)

        // The user allows both in system settings and comes back.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        shadowOf(rule.activity.getSystemService(PowerManager::class.java))
            .setIgnoringBatteryOptimizations(rule.activity.packageName, true)
        // Going from RESUMED down to STARTED and back pauses and resumes the activity, as a return
        // from system settings does.
        rule.activityRule.scenario.moveToState(Lifecycle.State.STARTED)
        rule.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        // Checked in place: scrolling would compose the card afresh and hide a missing refresh.
        rule.onNodeWithText("Allowed").assertExists()
        rule.onNodeWithText("Off").assertExists()

        tap("Open Menu")
        // isDisplayed throws while no node matches, and getOrDefault turns that into false so the
        // wait keeps polling.
        rule.waitUntil(5_000) { runCatching { rule.onNodeWithText("Export Backup").isDisplayed() }.getOrDefault(false) }
    }
}
