package com.torverel.smartcareaiguard.ui.screens.vitals

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.torverel.smartcareaiguard.ui.MainViewModel

// PLACEHOLDER: issue 7 writes this.
@Composable
fun VitalsScreen(viewModel: MainViewModel, modifier: Modifier = Modifier) {}
