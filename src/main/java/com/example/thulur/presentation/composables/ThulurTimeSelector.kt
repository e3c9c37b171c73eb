package com.example.thulur.presentation.composables

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// SKELETON
@Composable
fun ThulurTimeSelector(
    initialHour: Int,
    initialMinute: Int,
    onTimeChanged: (Int, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
}
