/*
 * Desktop entry point: prewarms the JCEF browser runtime, then opens one centered 1280x800 window
 * that runs App. Closing the window shuts JCEF down before exiting, and the window cannot be
 * resized below 1150x750.
 */
package com.example.thulur

import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.example.thulur.presentation.dailyfeed.article_reader.JcefBrowserRuntime
import java.awt.Dimension
import org.jetbrains.compose.resources.painterResource
import evlelor.composeapp.generated.resources.Res
import evlelor.composeapp.generated.resources.thulur_icon_v2_light

fun main() = application {
    JcefBrowserRuntime.prewarm()
    val appIcon = painterResource(Res.drawable.thulur_icon_v2_light)
    val windowState = WindowState(
        position = WindowPosition(Alignment.Center),
        width = 1280.dp,
        height = 800.dp,
    )
    Window(
        onCloseRequest = {
            JcefBrowserRuntime.shutdown()
            exitApplication()
        },
        state = windowState,
        icon = appIcon,
        title = "",
    ) {
        // Keyed on window, so the minimum size is set once the AWT window exists, and nothing
        // needs undoing on dispose.
        DisposableEffect(window) {
            window.minimumSize = Dimension(1150, 750)
            onDispose { }
        }
        App()
    }
}
