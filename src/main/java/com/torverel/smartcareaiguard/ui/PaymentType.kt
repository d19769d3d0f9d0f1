/*
 * Lists the payment kinds, each with a chargeType string equal to its own name.
 */
package com.torverel.smartcareaiguard.ui

enum class PaymentType(val chargeType: String) {
    ONBOARDING("ONBOARDING"),
    REFILL_25("REFILL_25"),
    REFILL_50("REFILL_50"),
    REFILL_100("REFILL_100"),
    /**
     * NONE is the one constant whose chargeType differs from its name.
     */
    NONE("")
}
