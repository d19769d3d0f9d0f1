/*
 * Supplies a content-type function that returns null for any item.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

internal object ChatItemsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
