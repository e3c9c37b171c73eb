/*
 * Holds the chat screen's preview lambdas, which draw the screen with sample state inside the
 * light or dark app theme. Each theme wrapper reads its content lambda only when it is composed,
 * and all four of the screen's callbacks are no-ops.
 */
package com.example.thulur.presentation.chat

import androidx.compose.runtime.Composable
import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurTheme

object ComposableSingletonsChatScreen {
  /**
   * The later-declared content lambda is read only when this runs, after the object has
   * initialized, so the forward reference is safe.
   */
  internal val lightPreview: @Composable () -> Unit = {
    ThulurTheme(ThemeMode.Light, lightPreviewContent)
  }

  /**
   * The dark counterpart of lightPreview: the same content, wrapped in the dark theme mode.
   */
  internal val darkPreview: @Composable () -> Unit = {
    ThulurTheme(ThemeMode.Dark, darkPreviewContent)
  }

  /**
   * No-op callbacks leave the preview state unchanged.
   */
  internal val lightPreviewContent: @Composable () -> Unit = {
    ChatScreen(previewChatUiState(), {}, {}, {}, { _, _ -> })
  }

  internal val darkPreviewContent: @Composable () -> Unit = {
    ChatScreen(previewChatUiState(), {}, {}, {}, { _, _ -> })
  }
}
