/*
 * Shared test helpers. FreshInstall resets process-wide singletons before each test so one test's
 * database, view model factory or payment flag cannot leak into the next. The wait helpers idle
 * the Robolectric main looper on every poll, so results posted back from background work and
 * toasts actually arrive. The remaining helpers supply the usual logged-in profile, the UNPAID
 * message, a view model lookup, a dump of on-screen text, and a minimal lab-report PDF built from
 * text lines.
 */
package com.torverel.smartcareaiguard

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.torverel.smartcareaiguard.data.local.AppDatabase
import com.torverel.smartcareaiguard.data.local.PreferencesManager
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.data.repository.PaymentGateway
import com.torverel.smartcareaiguard.ui.MainViewModel
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Runs before the activity rule (order 0): a fresh database and view model factory for this
 * test's application, the billing stand-in back to unpaid, and, when given, a stored profile.
 */
class FreshInstall(private val profile: UserProfile? = null) : ExternalResource() {
    override fun before() {
        // The cached database is closed and then nulled, so the next AppDatabase.getDatabase call
        // builds a new one for the current test's application.
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE")
        field.isAccessible = true
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
        // The view model factory is a process-wide singleton holding the first test's application.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        // Starts every test with payment verification failing; tests that need success set it to
        // true themselves.
        PaymentGateway.approvesPayments = false
        // Saved before the activity or repository is created, so they start from this profile.
        // With no profile, nothing is saved and onboarding shows.
        profile?.let { PreferencesManager(ApplicationProvider.getApplicationContext()).saveProfile(it) }
    }
}

const val UNPAID = "Payment failed: no billing service is available on this device."

/**
 * ViewModelProvider on the activity returns the instance held in its ViewModelStore, which is the
 * same one the activity's UI uses.
 */
fun MainActivity.viewModel(): MainViewModel = ViewModelProvider(this)[MainViewModel::class.java]

/** Waits for [text] (or a text holding it, with [substring]) on screen, or with [toast] for it as the latest toast. */
fun ComposeTestRule.waitForText(text: String, toast: Boolean = false, substring: Boolean = false) = waitUntil(5_000) {
    // Idling the main looper on each poll runs callbacks posted back from background work; without
    // it the text or toast may never appear before the 5-second timeout.
    shadowOf(Looper.getMainLooper()).idle()
    if (toast) ShadowToast.getTextOfLatestToast() == text
    else onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
}

/**
 * The logged-in profile most tests store through FreshInstall. Backup and view model tests assert
 * its name and doctor fields come back.
 */
val loggedInPatient = UserProfile(
    name = "Asha Patel",
    phone = "9876543210",
    doctorName = "Dr. Rao",
    doctorPhone = "5550100",
    isLoggedIn = true
)

/** Every text on screen, in tree order: labels, button texts and field contents. */
fun ComposeTestRule.screenTexts(): List<String> {
    val texts = mutableListOf<String>()
    fun visit(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
        // Empty fields are skipped so the dump holds no blank lines; a field with a placeholder
        // shows that placeholder through Text instead.
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) texts += it.text }
        node.children.forEach(::visit)
    }
    // The unmerged tree keeps each child text separate instead of merging it into its clickable
    // parent.
    visit(onRoot(useUnmergedTree = true).fetchSemanticsNode())
    return texts
}

/** Runs the main looper until [done] holds, for work that hops to Dispatchers.IO and back. */
fun waitFor(timeoutMillis: Long = 5_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
    }
}

/** A one-page PDF whose page shows each line as text. */
fun labReportPdf(vararg lines: String): ByteArray {
    // Each line becomes a text show followed by a move 16 units down, starting at 72,720. For
    // example, ("A", "B") gives "BT /F1 12 Tf 72 720 Td (A) Tj 0 -16 Td (B) Tj 0 -16 Td ET". Lines
    // go into PDF string literals as they are, so they must not hold parentheses or backslashes.
    val content = lines.joinToString(" ", "BT /F1 12 Tf 72 720 Td ", " ET") { "($it) Tj 0 -16 Td" }
    // List position fixes object numbers: 1 catalog, 2 pages, 3 page, 4 content stream. These
    // match the "n 0 R" references inside the bodies.
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R " +
            "/Resources << /Font << /F1 << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> >> >> >>",
        "<< /Length ${content.length} >>\nstream\n$content\nendstream"
    )
    val pdf = StringBuilder("%PDF-1.4\n")
    objects.forEachIndexed { i, body -> pdf.append("${i + 1} 0 obj\n$body\nendobj\n") }
    // Size counts objects 1 to 4 plus object 0, giving 5.
    pdf.append("trailer\n<< /Root 1 0 R /Size ${objects.size + 1} >>\n%%EOF\n")
    // ISO-8859-1 writes one byte per character, so the stream /Length taken from content.length
    // matches its byte count.
    return pdf.toString().toByteArray(Charsets.ISO_8859_1)
}
