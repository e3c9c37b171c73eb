/*
 * Root composable that only shows AppRouter and holds no state.
 */
package com.example.thulur.presentation.root

import androidx.compose.runtime.Composable

import com.example.thulur.presentation.router.AppRouter

@Composable
fun AppRootRoute() {
    AppRouter()
}
