/*
 * Adapts a per-chip content-type function into an index-based lookup over the captured strings.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

internal class ChipItemsContentTypeWrapper(private val contentType: (String) -> Any?, private val items: List<String>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
