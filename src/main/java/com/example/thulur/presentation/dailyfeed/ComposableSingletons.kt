/*
 * Keeps composable lambdas as object properties, so each lambda is created once and can be passed
 * wherever slot content is expected. There are two arrow icons at 24 units, a settings icon at 32
 * units and a preview of the daily feed screen. The preview builds its UI state for today with
 * Empty content, fixed labels and callbacks that do nothing. The themed preview then hands that
 * lambda to ThulurTheme in Light mode.
 */
package com.example.thulur.presentation.dailyfeed

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowCircleLeft
import androidx.compose.material.icons.outlined.ArrowCircleRight
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp
import kotlin.time.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.todayIn

internal object ComposableSingletons {
    val backArrowIcon = @Composable {
        // A null contentDescription makes the icon decorative to accessibility services, so any
        // control holding it must supply its own label.
        Icon(
            imageVector = Icons.Outlined.ArrowCircleLeft,
            contentDescription = null,
            modifier = Modifier
                .size(24.thulurDp()),
        )
    }

    val forwardArrowIcon = @Composable {
        Icon(
            imageVector = Icons.Outlined.ArrowCircleRight,
            contentDescription = null,
            modifier = Modifier
                .size(24.thulurDp()),
        )
    }

    val settingsIcon = @Composable {
        // Sized at 32 rather than the arrows' 24, with thulurDp scaling the raw number.
        Icon(
            imageVector = Icons.Outlined.Settings,
            contentDescription = null,
            modifier = Modifier
                .size(32.thulurDp()),
        )
    }

    val dailyFeedPreviewContent = @Composable {
        DailyFeedScreen(
            state = DailyFeedUiState(
                selectedDay = Clock.System.todayIn(TimeZone.currentSystemDefault()),
                contentState = DailyFeedContentState.Empty,
            ),
            dailyFeedColors = dailyFeedColors(),
            nextFeedTimeLabel = "8PM",
            settingsAppLanguageCode = "en",
            onRetry = {},
            onBackClick = {},
            onForwardClick = {},
            onSettingsClick = {},
            onChatOpen = {},
            onTopicsViewModeChange = {},
            onThreadArticlesVisibilityToggle = {},
            onTopicHistoryClick = { _, _ -> },
            onMoreArticlesClick = { _, _ -> },
            onArticleOpen = {},
            onFeedScrollStateChange = { _, _ -> },
            onFeedFocusConsumed = {},
        )
    }

    /**
     * Must stay below dailyFeedPreviewContent, because object properties initialize top to bottom and
     * reading it earlier would pass null as content.
     */
    val themedDailyFeedPreview = @Composable {
        // The light mode is fixed here, so a dark variant would need its own property.
        ThulurTheme(
            themeMode = ThemeMode.Light,
            content = dailyFeedPreviewContent,
        )
    }
}
