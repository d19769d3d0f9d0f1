package com.torverel.smartcareaiguard.ui.screens.medication

/**
 * Returns null for every item, so no item gets its own key.
 */
object NullItemKey : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Nothing? = null
}
