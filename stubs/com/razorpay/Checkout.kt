// Stand-in for the billing SDK's checkout, which can't be had here. It takes no payment: open()
// answers unpaid through the activity's onPaymentError, as the SDK does when a payment fails.
package com.razorpay

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class Checkout {
    private var keyId: String? = null

    fun setKeyID(keyId: String) {
        this.keyId = keyId
    }

    fun open(activity: Activity, options: JSONObject) {
        val error = JSONObject().put(
            "error",
            JSONObject()
                .put("code", "BAD_REQUEST_ERROR")
                .put("description", "Payment failed: no billing service is available on this device.")
                .put("order_id", options.optString("order_id"))
        )
        val data = PaymentData(options.optString("order_id"), null)
        Handler(Looper.getMainLooper()).post {
            (activity as? PaymentResultWithDataListener)?.onPaymentError(PAYMENT_ERROR, error.toString(), data)
        }
    }

    companion object {
        const val PAYMENT_ERROR = 1

        /**
         * The SDK's preload fetches checkout resources ahead of open(); here it does nothing.
         */
        fun preload(context: Context) {}
    }
}
