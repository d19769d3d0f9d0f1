/*
 * Turns a per-message key function into an index-based key lookup over the captured message list.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

import com.torverel.smartcareaiguard.data.model.ChatMessage

internal class ChatItemsKeyWrapper(private val key: (ChatMessage) -> Any, private val items: List<ChatMessage>) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
