package com.example.thulur.presentation.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// SKELETON
@Composable
fun ThulurChatFab(
    contentDescription: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
}
