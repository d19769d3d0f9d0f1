/*
 * Supplies a chip content-type function that returns null for any item.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

internal object ChipItemsNullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
