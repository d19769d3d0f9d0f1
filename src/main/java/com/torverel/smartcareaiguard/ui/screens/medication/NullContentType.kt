/*
 * An object that maps any item to null, so every item gets the same content type.
 */
package com.torverel.smartcareaiguard.ui.screens.medication

/**
 * Returns null for every item, so all items share one content type.
 */
object NullContentType : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Nothing? = null
}
