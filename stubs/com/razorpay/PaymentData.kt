// Stand-in for the billing SDK's payment result data (see Checkout.kt).
package com.razorpay

/**
 * Unlike the SDK's class, there is no payment id.
 */
class PaymentData(val orderId: String?, val signature: String?)
