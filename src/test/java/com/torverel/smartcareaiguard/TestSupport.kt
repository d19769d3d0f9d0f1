package com.torverel.smartcareaiguard

import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import com.torverel.smartcareaiguard.data.local.AppDatabase
import com.torverel.smartcareaiguard.data.local.PreferencesManager
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.data.repository.PaymentGateway
import org.junit.rules.ExternalResource

/**
 * Runs before the activity rule (order 0): a fresh database for this test's application, the
 * billing stand-in back to unpaid, and, when given, a stored profile.
 */
class FreshInstall(private val profile: UserProfile? = null) : ExternalResource() {
    override fun before() {
        val field = AppDatabase::class.java.getDeclaredField("INSTANCE")
        field.isAccessible = true
        (field.get(null) as AppDatabase?)?.close()
        field.set(null, null)
        PaymentGateway.approvesPayments = false
        profile?.let { PreferencesManager(ApplicationProvider.getApplicationContext()).saveProfile(it) }
    }
}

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
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { if (it.text.isNotEmpty()) texts += it.text }
        node.children.forEach(::visit)
    }
    visit(onRoot(useUnmergedTree = true).fetchSemanticsNode())
    return texts
}
