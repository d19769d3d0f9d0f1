/*
 * Drives MainActivity end to end under Robolectric: onboarding, credit purchases, drawer
 * navigation and backup export and import. Each class puts FreshInstall at rule order 0 so the
 * database, view model factory, payment approval and stored profile are reset before the order-1
 * compose rule starts the activity. Tests reach the live MainViewModel through viewModel() and
 * either tap the UI or call view model methods on the UI thread. Payments never reach a real
 * checkout. Either the checkout fails with the UNPAID message, or the test calls onPaymentSuccess
 * itself, and PaymentGateway.approvesPayments decides whether that payment verifies. Document
 * pickers are answered through the activity shadow with a file in the cache directory.
 */
package com.torverel.smartcareaiguard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.razorpay.PaymentData
import com.torverel.smartcareaiguard.data.local.AppDatabase
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.data.model.VitalEntry
import com.torverel.smartcareaiguard.data.repository.PaymentGateway
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.PaymentType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Starts with no stored profile, so MainActivity opens on onboarding.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @get:Rule(order = 0)
    val install = FreshInstall()

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun continueNeedsANameAndSkipForNowEntersTheAppWithTheTypedCondition() {
        // The arrow opens the condition list; choosing the general option is what shows the
        // free-text condition field typed into next.
        rule.onNodeWithText("▾").performClick()
        rule.onNodeWithText("Other / General Health").performClick()
        rule.onNodeWithText("Describe your condition").performTextInput("Asthma")
        // The name field is cleared so that Continue can be checked with an empty name, then
        // checked again once a name is typed.
        rule.onNodeWithText("Patient Name").performTextClearance()
        rule.onNodeWithText("Continue").performScrollTo().assertIsNotEnabled()
        rule.onNodeWithText("Patient Name").performScrollTo().performTextInput("Asha Patel")
        rule.onNodeWithText("Continue").performScrollTo().assertIsEnabled().performClick()

        // With no billing service, activation fails with the UNPAID dialog. Dismissing it leaves
        // the user in onboarding, so Continue is pressed again to reach Skip for now.
        rule.onNodeWithText("Activate Now").performClick()
        rule.waitForText(UNPAID)
        rule.onNodeWithText("OK").performClick()

        rule.onNodeWithText("Continue").performScrollTo().performClick()
        rule.onNodeWithText("Skip for now").performClick()
        // Skipping still lands in the app with 50 credits, which is the starting balance the other
        // tests assume.
        rule.waitForText("Credits: 50")
        val profile = rule.activity.viewModel().userProfile.value
        assertTrue(profile.isLoggedIn)
        assertEquals("Asha Patel", profile.name)
        assertEquals("Asthma", profile.condition)
    }
}

/**
 * The fixed w411dp-h891dp screen gives every test in this class the same layout for the nodes they
 * tap.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MainAppRootTest {
    @get:Rule(order = 0)
    val install = FreshInstall(loggedInPatient)

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy, because the activity exists only after the compose rule has launched it.
     */
    private val viewModel by lazy { rule.activity.viewModel() }
    private val credits get() = viewModel.userProfile.value.credits

    /**
     * Plays the whole success path without a checkout. It creates the order, then reports a
     * payment whose id is built from that order id. Whether credits are granted depends only on
     * PaymentGateway.approvesPayments. The !! relies on initiateRefillPayment setting
     * paymentRequest synchronously on this thread.
     */
    private fun payAndReportSuccess(type: PaymentType) = rule.runOnUiThread {
        viewModel.initiateRefillPayment(type)
        val request = viewModel.paymentRequest.value!!
        rule.activity.onPaymentSuccess("pay_${request.orderId}", PaymentData(request.orderId, "signature"))
    }

    @Test
    fun refillCheckoutAnswersUnpaidAndCreditsStay() {
        // Buying a pack from the store goes through the real checkout. It fails with UNPAID, and
        // the balance stays at the starting 50.
        rule.runOnUiThread { viewModel.openCreditStore() }
        rule.onNodeWithText("25 AI Credits · ₹25").performClick()
        rule.waitForText(UNPAID)
        assertEquals(50, credits)
    }

    @Test
    fun onlyAVerifiedPaymentGrantsItsPack() {
        // FreshInstall left approvesPayments false, so this success report fails verification. The
        // user sees the support message and no credits are added.
        payAndReportSuccess(PaymentType.REFILL_50)
        rule.waitForText("Payment could not be verified. If you were charged, please contact support.")
        assertEquals(50, credits)

        // Once payments are approved, REFILL_100 adds 100 to the balance, 50 to 150, and the
        // pending request is cleared.
        PaymentGateway.approvesPayments = true
        payAndReportSuccess(PaymentType.REFILL_100)
        assertEquals(150, credits)
        assertEquals(null, viewModel.paymentRequest.value)
    }

    @Test
    fun onboardingPaymentRaisesCreditsToFiftyOrAddsFiftyAndMarksTheAppPaid() {
        PaymentGateway.approvesPayments = true
        // Each pair is credits before and after. A balance below 50 is raised to 50 (10 becomes
        // 50), while a larger one gets 50 added (70 becomes 120). Either way isAppPaid turns true.
        for ((before, after) in listOf(10 to 50, 70 to 120)) {
            // isAppPaid is reset on each pass so both cases go through the unpaid onboarding path.
            viewModel.updateProfile(viewModel.userProfile.value.copy(credits = before, isAppPaid = false))
            rule.runOnUiThread {
                viewModel.initiateOnboardingPayment()
                rule.activity.onPaymentSuccess("pay_1", PaymentData(viewModel.paymentRequest.value!!.orderId, "signature"))
            }
            assertEquals(after, credits)
            assertTrue(viewModel.userProfile.value.isAppPaid)
        }
    }

    @Test
    fun drawerSwitchesDestinations() {
        // Opens the drawer through the view model rather than a gesture. Picking an item must both
        // navigate and close the drawer again.
        rule.runOnUiThread { viewModel.openDrawer() }
        rule.onNodeWithText("Lab Biomarkers").performClick()
        rule.waitForText("Chronic Disease Management (CMC)")
        assertFalse(viewModel.isDrawerOpen.value)
    }

    /**
     * Round trip: rows written through the DAO and the stored profile are exported to a cache
     * file, wiped, then imported back from that file.
     */
    @Test
    fun exportedBackupRestoresIntoAClearedApp() {
        val context = rule.activity.applicationContext
        val dao = AppDatabase.getDatabase(context).transCareDao()
        runBlocking {
            dao.insertMedication(Medication(name = "Metformin", dosage = "500 mg", hour = 8, minute = 30))
            dao.insertVital(VitalEntry(systolicBp = 128, diastolicBp = 84, temperature = 98.4f, weight = 70f, pulse = 76))
        }
        val file = File(context.cacheDir, "backup.json")

        answerDocumentPicker("Export Backup", Intent.ACTION_CREATE_DOCUMENT, file)
        rule.waitForText("Backup exported", toast = true)

        // Room does not allow clearAllTables on the main thread, so the wipe runs on
        // Dispatchers.IO.
        runBlocking { withContext(Dispatchers.IO) { AppDatabase.getDatabase(context).clearAllTables() } }
        // Replaces the stored profile so the assertions below can only pass if the import restored
        // the original name and doctor.
        viewModel.updateProfile(UserProfile(name = "New Phone", isLoggedIn = true))

        answerDocumentPicker("Import Backup", Intent.ACTION_OPEN_DOCUMENT, file)
        rule.waitForText("Backup imported", toast = true)
        assertEquals("Asha Patel", viewModel.userProfile.value.name)
        assertEquals("Dr. Rao", viewModel.userProfile.value.doctorName)
        runBlocking {
            assertEquals(listOf("Metformin"), dao.getAllMedicationsList().map { it.name })
            assertEquals(listOf(128 to 84), dao.getAllVitalsList().map { it.systolicBp to it.diastolicBp })
        }
    }

    /** Opens the drawer, picks the backup item and answers its document picker with [file]. */
    private fun answerDocumentPicker(item: String, action: String, file: File) {
        // waitForIdle lets the click's launch of the picker be recorded before the shadow is asked
        // for the next started activity. The result is then delivered to that exact intent, with a
        // file Uri as its data.
        rule.runOnUiThread { viewModel.openDrawer() }
        rule.onNodeWithText(item).performClick()
        rule.waitForIdle()
        val activity = shadowOf(rule.activity)
        val picker = activity.nextStartedActivityForResult
        assertEquals(action, picker.intent.action)
        activity.receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }
}
