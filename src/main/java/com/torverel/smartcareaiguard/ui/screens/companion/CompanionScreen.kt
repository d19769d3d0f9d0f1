/*
 * Draws the companion chat from MainViewModel state and sends the user's input back to it through
 * sendChatMessage. CompanionScreen collects the messages, the thinking flag and the profile, whose
 * language picks the localized labels. A message can come from the text field with the send
 * button, from the speech recognizer whose result returns to the launcher callback, or from the
 * chip rows, which are given the view model. ChatMessageItem draws one bubble, places it by sender
 * and passes its speak and stop taps to the caller. The list state is shared by the LazyColumn and
 * the effect that scrolls to the newest message.
 */
package com.torverel.smartcareaiguard.ui.screens.companion

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.torverel.smartcareaiguard.data.model.ChatMessage
import com.torverel.smartcareaiguard.ui.MainViewModel
import com.torverel.smartcareaiguard.ui.theme.tealPrimary
import com.torverel.smartcareaiguard.ui.theme.tealPrimaryContainer
import com.torverel.smartcareaiguard.util.LocalizationHelper

/**
 * This screen is the AI companion chat. Messages can be typed, spoken through the system speech
 * recognizer or picked from suggestion chips; each one sent costs a credit, and the reply is read
 * aloud.
 */
@Composable
fun CompanionScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {
    // Used only for the Toast shown when no speech recognizer is installed.
    val context = LocalContext.current
    // Each collectAsState turns its flow into Compose state, so a new value recomposes the screen;
    // messages drives both the list and the scroll effect below.
    val messages by viewModel.chatMessages.collectAsState()
    val isAiThinking by viewModel.isAiThinking.collectAsState()
    val profile by viewModel.userProfile.collectAsState()
    // The profile's language code goes to every LocalizationHelper.getString call, so a change in
    // the profile relabels the screen on the next recomposition.
    val lang = profile.language
    // Passed to SendIcon as the state itself, so the icon reads the text and redraws on each edit.
    val textState = remember { mutableStateOf("") }
    // Shared by the LazyColumn and the scroll effect, and remembered so the scroll position
    // survives recomposition.
    val listState = rememberLazyListState()
    // Fixed English texts, rebuilt on every recomposition and not passed through
    // LocalizationHelper; each chip row is built from this list and the view model.
    val chips = listOf(
        "How am I doing today?",
        "When should I take my medicine?",
        "What should I eat?",
        "I have a fever"
    )

    // Runs once when the screen first shows; the view model speaks the greeting only once ever.
    LaunchedEffect(Unit) {
        viewModel.playGreetingVoice()
    }

    // Keeps the newest message in view as messages arrive.
    LaunchedEffect(messages.size) {
        // Keyed on the count rather than the list, so it restarts only when a message is added or
        // removed; size - 1 is the last row, and the empty check keeps it from asking for index -1
        // after the chat is cleared.
        if (messages.isNotEmpty()) listState.animateScrollToItem(messages.size - 1)
    }

    // The recognizer returns its guesses best first; the first one is sent as typed text would
    // be. A cancelled recognition sends nothing.
    val speechLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A result without the list, or with an empty list, gives null, so nothing is sent.
            val heard = result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
            if (heard != null) viewModel.sendChatMessage(heard)
        }
    }

    // From top to bottom: the title row, the message list, the thinking row while a reply is
    // pending, the suggestion chips and the input row.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = LocalizationHelper.getString("nav_companion", lang),
                style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
            )
            // Clears through the view model; the list empties when chatMessages emits the new
            // value.
            IconButton(onClick = { viewModel.clearChat() }) {
                Icon(Icons.Default.DeleteSweep, contentDescription = "Clear chat", tint = tealPrimary)
            }
        }

        // weight(1f) gives the list all the height the other rows leave, so the chips and input
        // row stay at the bottom and the list shrinks when the thinking row appears.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The key wrapper is given the message id selector and the list, so keys follow
            // message ids, and LazyColumn needs them unique; each row's content is built from the
            // list and the view model and called with this item scope and the index.
            items(
                count = messages.size,
                key = ChatItemsKeyWrapper({ it.id }, messages),
                contentType = ChatItemsContentTypeWrapper(ChatItemsNullContentType, messages)
            ) { index ->
                ChatMessageItemContent(messages, viewModel)(this, index)
            }
        }

        // Shown only while isAiThinking is true; its height comes out of the list above, because
        // the weighted list is measured last.
        if (isAiThinking) {
            Row(
                modifier = Modifier.padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp, color = tealPrimary)
                Spacer(Modifier.width(8.dp))
                Text(
                    text = "Thinking...",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }

        // Scrolls sideways when the chips are wider than the screen.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The key selector returns the chip text itself, so two equal chip texts would give
            // duplicate keys.
            items(
                count = chips.size,
                key = ChipItemsKeyWrapper({ it }, chips),
                contentType = ChipItemsContentTypeWrapper(ChipItemsNullContentType, chips)
            ) { index ->
                ChipItemContent(chips, viewModel)(this, index)
            }
        }

        // Mic, text field and send button; the field's weight(1f) takes the width the two buttons
        // leave.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // FREE_FORM asks the recognizer for open speech rather than search phrases;
            // EXTRA_PROMPT shows the localized listening text in the recognizer's dialog.
            IconButton(
                onClick = {
                    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                        .putExtra(RecognizerIntent.EXTRA_PROMPT, LocalizationHelper.getString("listening", lang))
                    // A device without a speech recognizer has no activity for this intent.
                    try {
                        // The result comes back later to the speechLauncher callback above, not
                        // here.
                        speechLauncher.launch(intent)
                    } catch (_: ActivityNotFoundException) {
                        Toast.makeText(context, "Speech recognition is not available", Toast.LENGTH_SHORT).show()
                    }
                }
            ) {
                Icon(Icons.Default.Mic, contentDescription = "Voice input", tint = tealPrimary)
            }
            // The draft lives only in textState, so it is lost when the screen leaves composition;
            // maxLines = 3 lets the field grow to three lines before it scrolls.
            OutlinedTextField(
                value = textState.value,
                onValueChange = { textState.value = it },
                modifier = Modifier.weight(1f),
                placeholder = { SpeakToAiLabel(lang)() },
                shape = RoundedCornerShape(24.dp),
                maxLines = 3
            )
            // The send button's colour reads textState.value: teal once the text has a non-space
            // character, surfaceVariant otherwise, so two spaces still show surfaceVariant.
            Spacer(Modifier.width(8.dp))
            // The view model drops blank text, so a tap on an empty field only clears it.
            FilledIconButton(
                onClick = {
                    viewModel.sendChatMessage(textState.value)
                    textState.value = ""
                },
                colors = IconButtonDefaults.filledIconButtonColors(
                    containerColor = if (textState.value.isNotBlank()) tealPrimary else MaterialTheme.colorScheme.surfaceVariant
                )
            ) {
                SendIcon(textState)()
            }
        }
    }
}

/**
 * One chat bubble: the user's messages on the right in teal, the assistant's replies on the left
 * in the light container colour, each with its time and speak and stop buttons.
 */
@Composable
internal fun ChatMessageItem(message: ChatMessage, onSpeak: () -> Unit, onStopSpeak: () -> Unit) {
    // Only the exact string "USER" counts as the user; any other sender, including "user" in lower
    // case, is drawn as a reply.
    val isUser = message.sender == "USER"
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = if (isUser) Arrangement.End else Arrangement.Start
    ) {
        // Capped at 300 dp wide so long text wraps; the 4 dp corner sits at the bottom on the
        // sender's side, bottomEnd for the user and bottomStart for replies.
        Surface(
            modifier = Modifier.widthIn(max = 300.dp),
            shape = RoundedCornerShape(
                topStart = 16.dp,
                topEnd = 16.dp,
                bottomStart = if (isUser) 16.dp else 4.dp,
                bottomEnd = if (isUser) 4.dp else 16.dp
            ),
            color = if (isUser) tealPrimary else tealPrimaryContainer
        ) {
            // White on the teal user bubble and onPrimaryContainer on the reply bubble; the time
            // below reuses this colour at 70% alpha.
            val textColor = if (isUser) Color.White else MaterialTheme.colorScheme.onPrimaryContainer
            // The end padding of 4 dp plus the text's own 8 dp gives 12 dp, which matches the
            // start; there is no bottom padding because the 32 dp buttons close the bubble.
            Column(modifier = Modifier.padding(start = 12.dp, end = 4.dp, top = 10.dp)) {
                Text(
                    text = message.content,
                    modifier = Modifier.padding(end = 8.dp),
                    style = MaterialTheme.typography.bodyMedium,
                    color = textColor
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = message.formattedTime,
                        style = MaterialTheme.typography.labelSmall,
                        color = textColor.copy(alpha = 0.7f)
                    )
                    Spacer(Modifier.width(8.dp))
                    // 32 dp buttons with 18 dp icons keep the bubble short; both taps go straight
                    // to the caller's callbacks.
                    IconButton(onClick = onSpeak, modifier = Modifier.size(32.dp)) {
                        Icon(Icons.AutoMirrored.Filled.VolumeUp, contentDescription = "Speak message", tint = textColor, modifier = Modifier.size(18.dp))
                    }
                    IconButton(onClick = onStopSpeak, modifier = Modifier.size(32.dp)) {
                        Icon(Icons.Default.Stop, contentDescription = "Stop speaking", tint = textColor, modifier = Modifier.size(18.dp))
                    }
                }
            }
        }
    }
}
