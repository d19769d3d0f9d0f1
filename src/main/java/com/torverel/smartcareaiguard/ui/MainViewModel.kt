/*
 * Bridges the UI and the TransCareRepository: it turns the repository's flows into
 * lifecycle-scoped StateFlows and runs each user action in viewModelScope. Paid credit purchases
 * go through two steps: requestOrderAndOpenCheckout publishes a PaymentRequest for the UI to open
 * checkout and records pendingPaymentType, and then either verifyAndCompletePayment or
 * handlePaymentError ends the flow and resets that type. AI actions (chat, lab-report scans) raise
 * busy flags around the repository call and can open the credit store when credits run out.
 * VoiceAlertHelper speaks results and greetings and is shut down in onCleared.
 */
package com.torverel.smartcareaiguard.ui

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.torverel.smartcareaiguard.data.model.BioMarkerEntry
import com.torverel.smartcareaiguard.data.model.ChatMessage
import com.torverel.smartcareaiguard.data.model.Medication
import com.torverel.smartcareaiguard.data.model.UserProfile
import com.torverel.smartcareaiguard.data.model.VitalEntry
import com.torverel.smartcareaiguard.data.repository.PaymentGateway
import com.torverel.smartcareaiguard.data.repository.TransCareRepository
import com.torverel.smartcareaiguard.notification.VoiceAlertHelper
import com.torverel.smartcareaiguard.util.BackupHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Instantiates its repository, voice helper and payment gateway itself, so they live exactly as
 * long as this ViewModel.
 */
class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Public, so callers such as BackupHelper can be handed the same repository instance the
     * ViewModel uses.
     */
    val repository = TransCareRepository(application)
    private val voiceHelper = VoiceAlertHelper(application)
    private val paymentGateway = PaymentGateway()

    val userProfile: StateFlow<UserProfile> = repository.userProfile

    /**
     * Each list flow starts empty, is collected only while observed, and keeps its upstream alive
     * for 5 seconds after the last observer leaves, so a brief pause or rotation does not restart
     * the query.
     */
    val allMedications: StateFlow<List<Medication>> = repository.allMedications.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )
    val allVitals: StateFlow<List<VitalEntry>> = repository.allVitals.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )
    val chronologicalVitals: StateFlow<List<VitalEntry>> = repository.chronologicalVitals.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )
    val allBiomarkers: StateFlow<List<BioMarkerEntry>> = repository.allBiomarkers.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )
    val chronologicalBiomarkers: StateFlow<List<BioMarkerEntry>> = repository.chronologicalBiomarkers.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )
    val chatMessages: StateFlow<List<ChatMessage>> = repository.chatMessages.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        emptyList()
    )

    /**
     * Busy flags are set true before and false after a suspending repository call so the UI can
     * show progress.
     */
    private val _isAiThinking = MutableStateFlow(false)
    val isAiThinking: StateFlow<Boolean> = _isAiThinking.asStateFlow()

    private val _isOcrScanning = MutableStateFlow(false)
    val isOcrScanning: StateFlow<Boolean> = _isOcrScanning.asStateFlow()

    private val _showCreditStore = MutableStateFlow(false)
    val showCreditStore: StateFlow<Boolean> = _showCreditStore.asStateFlow()

    // Payment state
    private val _paymentRequest = MutableStateFlow<PaymentRequest?>(null)
    val paymentRequest: StateFlow<PaymentRequest?> = _paymentRequest.asStateFlow()

    private val _isCreatingOrder = MutableStateFlow(false)
    val isCreatingOrder: StateFlow<Boolean> = _isCreatingOrder.asStateFlow()

    private val _paymentError = MutableStateFlow<String?>(null)
    val paymentError: StateFlow<String?> = _paymentError.asStateFlow()

    /**
     * Carries the purchase type from order creation to verification, because
     * verifyAndCompletePayment decides which credits to grant from this value, not from its
     * arguments; a new request started before verification replaces it.
     */
    var pendingPaymentType: PaymentType = PaymentType.NONE

    fun openCreditStore() {
        _showCreditStore.value = true
    }

    fun closeCreditStore() {
        _showCreditStore.value = false
    }

    // Onboarding Payment Flow
    fun initiateOnboardingPayment() {
        requestOrderAndOpenCheckout(PaymentType.ONBOARDING)
    }

    // Refill Payment Flow
    fun initiateRefillPayment(type: PaymentType) {
        requestOrderAndOpenCheckout(type)
    }

    /**
     * Clears any earlier error first, then creates an order asynchronously; the UI reacts to
     * paymentRequest becoming non-null by opening checkout.
     */
    private fun requestOrderAndOpenCheckout(type: PaymentType) {
        pendingPaymentType = type
        _paymentError.value = null
        viewModelScope.launch {
            _isCreatingOrder.value = true
            // A null response means the gateway returned no order, which triggers the local
            // fallback below.
            val orderResponse = paymentGateway.createOrder(type.chargeType)
            _isCreatingOrder.value = false

            if (orderResponse == null) {
                // No order from the gateway: fall back to direct checkout with a local key and test order id
                val keyId = "YOUR_RAZORPAY_KEY_ID"
                if (keyId.isNotBlank()) {
                    val desc = when(type) {
                        PaymentType.ONBOARDING -> "Refill 50 AI Credits & Activation"
                        PaymentType.REFILL_25 -> "25 AI Credits"
                        PaymentType.REFILL_50 -> "50 AI Credits"
                        PaymentType.REFILL_100 -> "100 AI Credits"
                        else -> "AI Credits"
                    }
                    // Amounts are in paise and mirror the descriptions above, e.g. REFILL_25 gives
                    // 2500; ONBOARDING and REFILL_50 share the same amount.
                    val defaultAmount = when(type) {
                        PaymentType.ONBOARDING -> 4300
                        PaymentType.REFILL_50 -> 4300
                        PaymentType.REFILL_25 -> 2500
                        PaymentType.REFILL_100 -> 8900
                        else -> 0
                    }
                    // The order id is made unique per call by appending the current time in
                    // milliseconds.
                    _paymentRequest.value = PaymentRequest(
                        orderId = "order_test_" + System.currentTimeMillis(),
                        amountInPaise = defaultAmount,
                        description = desc,
                        keyId = keyId,
                        type = type
                    )
                } else {
                    // Resetting the pending type here means a later stray verification grants
                    // nothing.
                    _paymentError.value = "Could not start payment. Please check your connection and try again."
                    pendingPaymentType = PaymentType.NONE
                }
            } else {
                // With a gateway order, amount, description and key all come from the server
                // response; only the type is local.
                _paymentRequest.value = PaymentRequest(
                    orderId = orderResponse.orderId,
                    amountInPaise = orderResponse.amountInPaise,
                    description = orderResponse.description,
                    keyId = orderResponse.keyId,
                    type = type
                )
            }
        }
    }

    /**
     * Called after checkout has been launched and at the end of each completion path, so the same
     * request is not opened twice.
     */
    fun clearPaymentRequest() {
        _paymentRequest.value = null
    }

    fun clearPaymentError() {
        _paymentError.value = null
    }

    // Verifies a completed checkout and grants the purchased credits
    fun verifyAndCompletePayment(orderId: String, paymentId: String, signature: String) {
        // Verification is suspended work; credits are granted only when the gateway confirms the
        // signature.
        viewModelScope.launch {
            val verified = paymentGateway.verifyPayment(orderId, paymentId, signature)
            if (verified) {
                when (pendingPaymentType) {
                    PaymentType.ONBOARDING -> {
                        val profile = userProfile.value
                        // Onboarding tops up to at least 50: a profile with 10 credits ends with
                        // 50, while one with 60 ends with 110; it also marks the app as paid.
                        val added = if (profile.credits < 50) 50 else profile.credits + 50
                        updateProfile(profile.copy(credits = added, isAppPaid = true))
                    }
                    PaymentType.REFILL_25 -> repository.addCredits(25)
                    PaymentType.REFILL_50 -> repository.addCredits(50)
                    PaymentType.REFILL_100 -> repository.addCredits(100)
                    PaymentType.NONE -> {}
                }
                // The credit store is closed after refills only; onboarding is not driven from the
                // store.
                if (pendingPaymentType != PaymentType.ONBOARDING) {
                    _showCreditStore.value = false
                }
            } else {
                _paymentError.value = "Payment could not be verified. If you were charged, please contact support."
            }
            // Runs on both success and failure, so every verification ends the pending purchase
            // and drops the request.
            pendingPaymentType = PaymentType.NONE
            clearPaymentRequest()
        }
    }

    /**
     * Ends the purchase like a failed verification, then shows the checkout's own error
     * description when the response is JSON with an error.description field, falling back to a
     * generic message when parsing fails or the field is absent.
     */
    fun handlePaymentError(code: Int, response: String?) {
        clearPaymentRequest()
        pendingPaymentType = PaymentType.NONE
        // The substring check avoids parsing responses that cannot carry a description.
        _paymentError.value = if (response != null && response.contains("description")) {
            try {
                val obj = JSONObject(response)
                obj.optJSONObject("error")?.optString("description") ?: "Payment Cancelled or Failed"
            } catch (_: Exception) {
                "Payment Cancelled or Failed"
            }
        } else {
            "Payment Cancelled or Failed"
        }
    }

    fun updateProfile(profile: UserProfile) {
        repository.updateProfile(profile)
    }

    fun setLanguage(lang: String) {
        repository.setLanguage(lang)
    }

    // Settings' profile editor: the care team and condition fields, other fields kept.
    fun saveProfile(doctorName: String, doctorPhone: String, condition: String, hospitalName: String, baselineWeight: Double) {
        // Copies the current profile so fields not edited here, such as credits and language, are
        // kept; text is trimmed and the weight is narrowed to Float.
        updateProfile(
            userProfile.value.copy(
                doctorName = doctorName.trim(),
                doctorPhone = doctorPhone.trim(),
                condition = condition.trim(),
                hospitalName = hospitalName.trim(),
                baselineWeight = baselineWeight.toFloat()
            )
        )
    }

    private val _isDrawerOpen = MutableStateFlow(false)
    val isDrawerOpen: StateFlow<Boolean> = _isDrawerOpen.asStateFlow()

    fun openDrawer() {
        _isDrawerOpen.value = true
    }

    fun closeDrawer() {
        _isDrawerOpen.value = false
    }

    /**
     * Medication writes run in viewModelScope and return immediately; results reach the UI through
     * allMedications.
     */
    fun addMedication(med: Medication) {
        viewModelScope.launch { repository.addMedication(med) }
    }

    fun updateMedication(med: Medication) {
        viewModelScope.launch { repository.updateMedication(med) }
    }

    fun deleteMedication(med: Medication) {
        viewModelScope.launch { repository.deleteMedication(med) }
    }

    fun markMedicationTaken(med: Medication) {
        viewModelScope.launch {
            repository.markMedicationTaken(med)
        }
    }

    /**
     * Speaks a sample alert in the profile's current language, without scheduling anything.
     */
    fun testSpeakMedication(med: Medication) {
        val lang = userProfile.value.language
        voiceHelper.speakMedicationAlert(med.name, med.dosage, lang)
    }

    fun logVital(systolic: Int, diastolic: Int, temperature: Float, weight: Float, pulse: Int, bloodSugar: Int?, notes: String?) {
        viewModelScope.launch {
            repository.logVital(systolic, diastolic, temperature, weight, pulse, bloodSugar, notes)
        }
    }

    /**
     * Scans a captured image; a null result with fewer than 3 credits left (e.g. 2) also opens the
     * credit store, and onComplete always receives the result, null included.
     */
    fun scanLabReport(bitmap: Bitmap?, onComplete: (BioMarkerEntry?) -> Unit) {
        viewModelScope.launch {
            _isOcrScanning.value = true
            val extracted = repository.scanAndExtractReport(bitmap)
            _isOcrScanning.value = false
            if (extracted == null) {
                // Offer the credit store when credits are running low
                val profile = userProfile.value
                if (profile.credits < 3) {
                    _showCreditStore.value = true
                }
            }
            onComplete(extracted)
        }
    }

    fun saveBiomarker(entry: BioMarkerEntry) {
        viewModelScope.launch {
            repository.saveBiomarker(entry)
        }
    }

    /**
     * Reads the whole PDF into memory and passes the bytes to the repository; a null stream or any
     * exception yields onComplete(null).
     */
    fun scanLabReportPdf(uri: Uri, context: Context, onComplete: (BioMarkerEntry?) -> Unit) {
        viewModelScope.launch {
            _isOcrScanning.value = true
            try {
                val inputStream = context.contentResolver.openInputStream(uri)
                if (inputStream == null) {
                    onComplete(null)
                    return@launch
                }
                inputStream.use {
                    val bytes = it.readBytes()
                    val extracted = repository.scanAndExtractReportPdf(bytes)
                    onComplete(extracted)
                }
            } catch (_: Exception) {
                onComplete(null)
            } finally {
                // In finally so the scanning flag is cleared on every path, including the early
                // return and exceptions.
                _isOcrScanning.value = false
            }
        }
    }

    /**
     * Blank input is dropped before any AI work starts.
     */
    fun sendChatMessage(text: String) {
        if (text.isBlank()) return
        viewModelScope.launch {
            _isAiThinking.value = true
            val response = repository.sendChatMessage(text)
            _isAiThinking.value = false

            // The repository returns this sentinel instead of a reply when credits are used up;
            // any other response is spoken aloud.
            if (response == "CREDITS_EXHAUSTED") {
                _showCreditStore.value = true
            } else {
                voiceHelper.speak(response)
            }
        }
    }

    /**
     * Plays a greeting once per profile, choosing Hindi, Malayalam or Tamil by language code and
     * English for any other code.
     */
    fun playGreetingVoice() {
        val profile = userProfile.value
        if (!profile.hasSeenVoiceOnboarding) {
            val lang = profile.language
            val greeting = when (lang) {
                "hi" -> "स्मार्टकेयर एआई गार्ड में आपका स्वागत है। मैं आपका एआई साथी हूँ।"
                "ml" -> "സ്മാർട്ട്‌കെയർ എഐ ഗാർഡിലേക്ക് സ്വാഗതം. നിങ്ങളുടെ എഐ കൂട്ടുകാരൻ."
                "ta" -> "ஸ்மார்ட்கேர் ஏஐ கார்டுக்கு வரவேற்கிறோம். உங்கள் ஏஐ துணை."
                else -> "Welcome to SmartCare AI Guard. Your AI companion."
            }
            voiceHelper.speak(greeting)
            // The flag is saved right after speaking so the greeting is not repeated on later
            // launches.
            updateProfile(profile.copy(hasSeenVoiceOnboarding = true))
        }
    }

    fun speakText(text: String) {
        voiceHelper.speak(text)
    }

    fun stopSpeaking() {
        voiceHelper.stop()
    }

    fun clearChat() {
        viewModelScope.launch {
            repository.clearChat()
        }
    }

    /**
     * Reports the backup outcome as a success flag plus the exception's localized message, which
     * is null on success.
     */
    fun exportBackup(context: Context, uri: Uri, onResult: (Boolean, String?) -> Unit) {
        viewModelScope.launch {
            val result = BackupHelper.exportBackup(context, repository, uri)
            onResult(result.isSuccess, result.exceptionOrNull()?.localizedMessage)
        }
    }

    fun importBackup(context: Context, uri: Uri, onResult: (Boolean, String?) -> Unit) {
        viewModelScope.launch {
            val result = BackupHelper.importBackup(context, repository, uri)
            onResult(result.isSuccess, result.exceptionOrNull()?.localizedMessage)
        }
    }

    /**
     * Releases the voice engine when the ViewModel is destroyed; no speech call should follow
     * this.
     */
    override fun onCleared() {
        super.onCleared()
        voiceHelper.shutdown()
    }
}
