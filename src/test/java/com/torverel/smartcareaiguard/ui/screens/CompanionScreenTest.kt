/*
 * UI tests for the AI voice companion on the real activity. Each opens the companion from the
 * bottom bar. A message can come from typing, a suggestion chip or the speech recognizer, and each
 * one must show as a user entry with a reply. Text-to-speech is checked through the shadow of the
 * last engine created, after firing its init callback. A second class starts with no credits, and
 * there sending must open the credit store instead of the chat.
 */
package com.torverel.smartcareaiguard.ui.screens

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.torverel.smartcareaiguard.FreshInstall
import com.torverel.smartcareaiguard.MainActivity
import com.torverel.smartcareaiguard.data.local.PreferencesManager
import com.torverel.smartcareaiguard.loggedInPatient
import com.torverel.smartcareaiguard.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * Names the rule type createAndroidComposeRule returns, so the helpers below can be extensions on
 * it.
 */
private typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

private fun AppRule.openCompanion() {
    // The bottom bar's item, not the drawer's: only it carries the icon's description too.
    onNode(hasText("AI Voice") and hasContentDescription("AI Voice")).performClick()
    waitForIdle()
}

/**
 * The screen's only text field is found by its set-text action, so the helper does not depend on
 * its placeholder.
 */
private fun AppRule.send(text: String) {
    onNode(hasSetTextAction()).performTextInput(text)
    onNodeWithContentDescription("Send").performClick()
}

@RunWith(RobolectricTestRunner::class)
class CompanionScreenTest {
    @get:Rule(order = 0) val install = FreshInstall(loggedInPatient)
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Reads the persisted profile through a new PreferencesManager, so the check sees what was
     * saved, not just view model state.
     */
    private fun credits() = PreferencesManager(ApplicationProvider.getApplicationContext()).userProfile.value.credits

    @Test
    fun firstVisitGreetsThenASentMessageShowsWithTheSpokenReplyAndCostsOneCredit() {
        rule.openCompanion()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The greeting is spoken only once the engine reports success, so init is triggered before
        // checking the spoken text.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals("Welcome to SmartCare AI Guard. Your AI companion.", tts.lastSpokenText)
        rule.send("Is my diet okay?")

        // The reply starts with the stored patient name and echoes the question in quotes, so
        // matching a substring of it is enough.
        val reply = "Hello Asha Patel. You asked: \"Is my diet okay?\""
        rule.waitForText(reply, substring = true)
        rule.onNodeWithText("Is my diet okay?").assertExists()
        // The field is emptied, so its placeholder shows again.
        rule.onNode(hasSetTextAction()).assert(hasText("Tap microphone to speak or type..."))
        // One message costs one credit: the profile's 50 becomes 49.
        assertEquals(49, credits())
        // The reply is spoken after it shows, so the test waits rather than checking at once.
        rule.waitUntil(5_000) { tts.lastSpokenText?.startsWith(reply) == true }
    }

    @Test
    fun chipSendsItsText() {
        rule.openCompanion()
        rule.onNodeWithText("What should I eat?").performClick()
        rule.waitForText("You asked: \"What should I eat?\"", substring = true)
    }

    @Test
    fun microphoneSendsWhatTheRecognizerHeard() {
        rule.openCompanion()
        rule.onNodeWithContentDescription("Voice input").performClick()
        rule.waitForIdle()
        val activity = shadowOf(rule.activity)
        val request = activity.nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        // The recognizer is launched with the Listening... prompt. The test answers it with a
        // one-item results list, and that text is what gets sent.
        assertEquals("Listening...", request.intent.getStringExtra(RecognizerIntent.EXTRA_PROMPT))
        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("Is my sugar fine"))
        activity.receiveResult(request.intent, Activity.RESULT_OK, heard)
        rule.waitForText("You asked: \"Is my sugar fine\"", substring = true)
    }

    @Test
    fun clearChatEmptiesTheList() {
        rule.openCompanion()
        rule.send("Hello")
        rule.waitForText("You asked: \"Hello\"", substring = true)

        rule.onNodeWithContentDescription("Clear chat").performClick()
        // The list empties after the clear runs in the background, so the test waits for the reply
        // to go before checking the user message has gone too.
        rule.waitUntil(5_000) {
            rule.onAllNodesWithText("You asked:", substring = true).fetchSemanticsNodes().isEmpty()
        }
        rule.onAllNodesWithText("Hello").assertCountEquals(0)
    }
}

@RunWith(RobolectricTestRunner::class)
class CompanionWithoutCreditsTest {
    /**
     * Starts at zero credits, so the first send already has nothing to spend.
     */
    @get:Rule(order = 0) val install = FreshInstall(loggedInPatient.copy(credits = 0))
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun sendingOpensTheCreditStoreAndStoresNothing() {
        rule.openCompanion()
        rule.send("Hello")

        rule.waitForText("Credits: 0")
        rule.onNodeWithText("Refill Credits").assertExists()
        // The typed message is neither shown nor kept; the store opens in place of the chat.
        assertTrue(rule.onAllNodesWithText("Hello").fetchSemanticsNodes().isEmpty())
    }
}
