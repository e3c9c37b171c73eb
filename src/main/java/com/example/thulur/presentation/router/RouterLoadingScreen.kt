/*
 * A Voyager screen that renders RootLoadingScreen while routing has no other screen to show.
 */
package com.example.thulur.presentation.router

import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import com.example.thulur.presentation.root.RootLoadingScreen

internal class RouterLoadingScreen : Screen {
    /**
     * Voyager identifies this screen by the value from rootLoadingScreenKey().
     */
    override val key: String = rootLoadingScreenKey()

    @Composable
    override fun Content() {
        RootLoadingScreen()
    }
}
