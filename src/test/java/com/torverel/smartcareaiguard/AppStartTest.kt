/*
 * Starts the real MainActivity on a fresh install with no stored profile, checks that the
 * onboarding welcome shows, and prints every text on that first screen.
 */
package com.torverel.smartcareaiguard

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The README's start command: a fresh install, the real MainActivity, its first screen printed. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Order 0 resets the database and preferences before the order-1 activity rule launches
     * MainActivity.
     */
    @get:Rule(order = 0)
    val install = FreshInstall()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun freshInstallShowsOnboarding() {
        rule.onNodeWithText("Welcome to SmartCare AI Guard").assertIsDisplayed()
        println("=== First screen ===")
        // screenTexts walks the unmerged semantics tree, so labels, buttons and non-empty field
        // contents each print on their own line.
        rule.screenTexts().forEach { println(it) }
    }
}
