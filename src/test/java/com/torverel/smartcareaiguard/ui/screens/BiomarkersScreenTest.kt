/*
 * Drives the Biomarkers screen's PDF import through the real activity. The profile starts with
 * exactly 3 credits, the cost of one scan. The file picker is answered with a generated lab PDF,
 * and the test checks the toast, the summary, the displayed value and the zero balance. A second
 * tap then has no credits left and must offer the refill store, whose checkout fails with UNPAID.
 */
package com.torverel.smartcareaiguard.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.torverel.smartcareaiguard.FreshInstall
import com.torverel.smartcareaiguard.MainActivity
import com.torverel.smartcareaiguard.UNPAID
import com.torverel.smartcareaiguard.labReportPdf
import com.torverel.smartcareaiguard.loggedInPatient
import com.torverel.smartcareaiguard.viewModel
import com.torverel.smartcareaiguard.waitForText
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class BiomarkersScreenTest {
    @get:Rule(order = 0)
    val install = FreshInstall(loggedInPatient.copy(credits = 3))

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun pdfScanSpendsThreeCreditsShowsTheReportAndThenOffersARefill() {
        // Two lines are written, so the summary must report 2 values read, and the glucose value
        // appears as 132 mg/dL.
        val pdf = File(rule.activity.cacheDir, "labs.pdf").apply { writeBytes(labReportPdf("Fasting Glucose 132", "HbA1c 7.1")) }
        // Found by content description, which selects the navigation icon for the Biomarkers
        // destination.
        rule.onNodeWithContentDescription("Biomarkers").performClick()
        rule.onNodeWithText("PDF").performClick()
        rule.waitForIdle()
        val activity = shadowOf(rule.activity)
        val picker = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        // The picker result carries the file Uri, which the screen reads as the chosen PDF.
        activity.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pdf)))

        rule.waitForText("Lab PDF report extracted & saved!", toast = true)
        rule.waitForText("PDF report: 2 value(s) read for General Health Management")
        rule.onNodeWithText("132 mg/dL").assertExists()
        assertEquals(0, rule.activity.viewModel().userProfile.value.credits)

        // With 0 credits left, tapping PDF shows the refill offer instead of a picker.
        rule.onNodeWithText("PDF").performClick()
        rule.onNodeWithText("Refill AI Credits").assertExists()
        rule.onNodeWithText("Free Starter - ₹99 / vol / 25 Credits").performClick()
        rule.waitForText(UNPAID)
    }
}
