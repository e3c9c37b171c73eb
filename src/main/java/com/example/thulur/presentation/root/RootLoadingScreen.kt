package com.example.thulur.presentation.root

import androidx.compose.runtime.Composable

// SKELETON (section E)
@Composable
fun RootLoadingScreen() {
}
