package com.example.thulur.presentation.chat

import androidx.compose.runtime.Composable
import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurTheme

object `ComposableSingletons$ChatScreenKt` {
  /**
   * The later-declared content lambda is read only when this runs, after the object has
   * initialized, so the forward reference is safe.
   */
  internal val `lambda$1693156482`: @Composable () -> Unit = {
    ThulurTheme.invoke(ThemeMode.Light, `lambda$-1491951524`)
  }

  internal val `lambda$-18589696`: @Composable () -> Unit = {
    ThulurTheme.invoke(ThemeMode.Dark, `lambda$1541232870`)
  }

  /**
   * No-op callbacks leave the preview state unchanged.
   */
  internal val `lambda$-1491951524`: @Composable () -> Unit = {
    ChatScreen(previewChatUiState(), {}, {}, {}, { _, _ -> })
  }

  internal val `lambda$1541232870`: @Composable () -> Unit = {
    ChatScreen(previewChatUiState(), {}, {}, {}, { _, _ -> })
  }
}
