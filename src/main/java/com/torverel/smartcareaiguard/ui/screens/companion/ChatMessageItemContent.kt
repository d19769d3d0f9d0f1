/*
 * Renders one chat row by index: it reads the message at that position from the captured list and
 * wires that row's speak and stop-speak actions to the view model.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.torverel.smartcareaiguard.data.model.ChatMessage
import com.torverel.smartcareaiguard.ui.MainViewModel

internal class ChatMessageItemContent(private val items: List<ChatMessage>, private val viewModel: MainViewModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, so an out-of-range index throws here.
        val message = items[index]
        ChatMessageItem(
            message = message,
            onSpeak = { viewModel.speakText(message.content) },
            onStopSpeak = { viewModel.stopSpeaking() }
        )
    }
}
