/*
 * Hosts the Compose UI and receives Razorpay Checkout results for it. onCreate preloads Checkout,
 * lets the window show over the lock screen, wake the display and keep it on, enables edge-to-edge
 * drawing, creates notification channels, and then sets the themed content. The payment callbacks
 * do no work of their own: they only pass the outcome to the view model's verify, clear or error
 * methods.
 */
package com.torverel.smartcareaiguard

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import com.torverel.smartcareaiguard.notification.NotificationHelper
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.theme.SmartCareTheme
import com.razorpay.Checkout
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener

class MainActivity : ComponentActivity(), PaymentResultWithDataListener {

    /**
     * viewModels() ties the instance to this activity, so the same view model survives
     * configuration changes and is shared by the UI and the payment callbacks.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Preload Razorpay SDK components.
        Checkout.preload(applicationContext)

        // Show over the lock screen and turn the screen on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        // Set on every API level, outside the version branch, so the display does not sleep while
        // this activity is in front.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Edge-to-edge layout
        enableEdgeToEdge()

        // Create notification channels
        NotificationHelper.createChannels(this)

        setContent {
            SmartCareTheme {
                MainAppRoot(viewModel, this)
            }
        }
    }

    /**
     * Verification needs the payment id. When it is null, the user sees a long toast and the view
     * model's payment request is cleared rather than verified.
     */
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        val orderId = paymentData?.orderId ?: "order_test_fallback"
        val signature = paymentData?.signature ?: "sig_test_fallback"
        if (razorpayPaymentId != null) {
            viewModel.verifyAndCompletePayment(orderId, razorpayPaymentId, signature)
        } else {
            Toast.makeText(this, "Payment response was incomplete — could not verify.", Toast.LENGTH_LONG).show()
            viewModel.clearPaymentRequest()
        }
    }

    /**
     * Passes the Checkout error code and raw response on unchanged.
     */
    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        viewModel.handlePaymentError(code, response)
    }
}
