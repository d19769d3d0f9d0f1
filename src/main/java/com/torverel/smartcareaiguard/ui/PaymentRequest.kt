/*
 * Groups the values needed to start one payment, with the amount held in paise.
 */
package com.torverel.smartcareaiguard.ui

data class PaymentRequest(
    val orderId: String,
    val amountInPaise: Int,
    val description: String,
    val keyId: String,
    val type: PaymentType
)
