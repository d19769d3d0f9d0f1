package com.torverel.smartcareaiguard.ui.screens.companion

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torverel.smartcareaiguard.data.model.ChatMessage
import com.torverel.smartcareaiguard.ui.MainViewModel

// PLACEHOLDER: issue 7 writes these.
@Composable
fun CompanionScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {}

@Composable
internal fun ChatMessageItem(message: ChatMessage, onSpeak: () -> Unit, onStopSpeak: () -> Unit) {}
