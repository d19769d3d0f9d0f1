// Stand-in for the payment backend that creates checkout orders and verifies paid ones. There is
// no order server here: createOrder gives null, so the view model's own fallback order is used,
// and verifyPayment answers unpaid unless a test's own call sets approvesPayments.
package com.torverel.smartcareaiguard.data.repository

data class OrderResponse(
    val orderId: String,
    val amountInPaise: Int,
    val description: String,
    val keyId: String
)

class PaymentGateway {
    suspend fun createOrder(chargeType: String): OrderResponse? = null

    suspend fun verifyPayment(orderId: String, paymentId: String, signature: String): Boolean = approvesPayments

    companion object {
        @Volatile
        var approvesPayments = false
    }
}
