/*
 * Turns a per-chip key function into an index-based key lookup over the captured strings.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

internal class ChipItemsKeyWrapper(private val key: (String) -> Any, private val items: List<String>) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
