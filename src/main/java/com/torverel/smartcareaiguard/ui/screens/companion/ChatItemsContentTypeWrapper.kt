/*
 * Adapts a per-message content-type function into an index-based one by looking up each position
 * in the captured message list.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

import com.torverel.smartcareaiguard.data.model.ChatMessage

internal class ChatItemsContentTypeWrapper(private val contentType: (ChatMessage) -> Any?, private val items: List<ChatMessage>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
