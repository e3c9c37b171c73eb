/*
 * Draws the settings page from one SettingsUiState, holding no state of its own beyond focus and
 * scroll. The page is an app bar, a fixed-width column of section buttons, and a scrolling panel
 * that shows only the selected section. Every user action goes straight out through a callback, so
 * what changes on screen depends on the caller updating the state. The private helpers at the end
 * give all sections shared title, body, meta, error and button styles from ThulurTheme.
 */
package com.example.thulur.presentation.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import com.example.thulur.domain.model.Feed
import com.example.thulur.presentation.APP_LANGUAGE_ENGLISH
import com.example.thulur.presentation.APP_LANGUAGE_POLISH
import com.example.thulur.presentation.composables.ThulurAppBar
import com.example.thulur.presentation.composables.ThulurButton
import com.example.thulur.presentation.composables.ThulurTimeSelector
import com.example.thulur.presentation.settings.components.SessionItem
import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDefaultShape
import com.example.thulur.presentation.theme.thulurDp
import com.example.thulur.presentation.toDisplayAppLanguage

/**
 * The section buttons sit under the app bar's back area; the selected section fills the rest and
 * scrolls.
 */
@Composable
fun SettingsScreen(
    state: SettingsUiState,
    onBackClick: () -> Unit,
    onRetryClick: () -> Unit,
    onSectionSelected: (SettingsSection) -> Unit,
    onTerminateSessionClick: (String) -> Unit,
    onFeedListRetryClick: () -> Unit,
    onFeedSearchQueryChanged: (String) -> Unit,
    onFollowFeedClick: (String) -> Unit,
    onUnfollowFeedClick: (String) -> Unit,
    onThemeSelected: (ThemeMode) -> Unit,
    onSelectedLanguageChange: (String) -> Unit,
    onSuggestionsOutsideChanged: (Boolean) -> Unit,
    onFeedScheduleChanged: (Int, Int) -> Unit,
) {
    // Looked up once per composition and reused for every section button.
    val colors = ThulurTheme.semanticColors.settingsScreen
    val typography = ThulurTheme.semanticTypography

    Column(modifier = Modifier.fillMaxSize().background(ThulurTheme.semanticColors.background)) {
        // The title and back label are fixed English strings here.
        ThulurAppBar(title = "Settings", backLabel = "Back", onBackClick = onBackClick)
        Row(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.width(thulurDp(225)).padding(thulurDp(10)),
                verticalArrangement = Arrangement.spacedBy(thulurDp(8)),
            ) {
                // One button per enum entry in declaration order, labelled with the entry's name.
                // Adding a SettingsSection therefore adds a button and needs a branch in the when
                // below.
                SettingsSection.entries.forEach { section ->
                    ThulurButton(
                        onClick = { onSectionSelected(section) },
                        text = section.name,
                        selected = state.section == section,
                        textStyle = typography.settingsAction,
                        colors = colors.sectionButton,
                        fillMaxWidth = true,
                    )
                }
            }
            // weight gives this panel all width left of the 225 dp column. The padding sits inside
            // verticalScroll, so it scrolls with the content, and widthIn then caps the content at
            // 900 dp.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = thulurDp(30), vertical = thulurDp(20))
                    .widthIn(max = thulurDp(900)),
                verticalArrangement = Arrangement.spacedBy(thulurDp(12)),
            ) {
                // Exhaustive over SettingsSection, so only the selected section's composables and
                // callbacks are composed.
                when (state.section) {
                    SettingsSection.Account -> AccountSection(state.accountState, onRetryClick, onTerminateSessionClick)
                    SettingsSection.Feeds -> FeedsSection(
                        state.feedsState,
                        onFeedListRetryClick,
                        onFeedSearchQueryChanged,
                        onFollowFeedClick,
                        onUnfollowFeedClick,
                    )
                    SettingsSection.App -> AppSection(
                        state.appState,
                        onThemeSelected,
                        onSelectedLanguageChange,
                        onSuggestionsOutsideChanged,
                        onFeedScheduleChanged,
                    )
                }
            }
        }
    }
}

/** A load that gave no email has failed, so Retry is offered. */
@Composable
private fun AccountSection(
    state: SettingsAccountState,
    onRetryClick: () -> Unit,
    onTerminateSessionClick: (String) -> Unit,
) {
    SubsectionTitle("Email")
    when {
        // Loading is checked first, so a reload shows Loading... even while an older email is
        // still held.
        state.isLoading -> BodyText("Loading...")
        state.currentUserEmail == null -> ErrorWithRetry("The account could not be loaded.", onRetryClick)
        else -> BodyText(state.currentUserEmail)
    }
    SubsectionTitle("Sign-in sessions")
    // Sessions stay listed during a reload, since retryLoad only raises isLoading; each row gets
    // its session's isTerminating flag.
    state.sessions.forEach { session ->
        SessionItem(
            session = session,
            onTerminateClick = { onTerminateSessionClick(session.id) },
            isTerminating = session.isTerminating,
        )
    }
    // Shown only once loading has ended, so an empty list during the first load gives no message.
    if (!state.isLoading && state.sessions.isEmpty()) MetaText("No sessions.")
}

/**
 * The error, the loading text and both lists can all show at once, since a failed or running load
 * keeps the previous lists. Unfollow sends feed.id while Follow sends feed.identifier, matching
 * the two view model calls.
 */
@Composable
private fun FeedsSection(
    state: SettingsFeedsState,
    onRetryClick: () -> Unit,
    onSearchQueryChanged: (String) -> Unit,
    onFollowFeedClick: (String) -> Unit,
    onUnfollowFeedClick: (String) -> Unit,
) {
    SearchField(state.searchQuery, onSearchQueryChanged)
    state.errorMessage?.let { ErrorWithRetry(it, onRetryClick) }
    // The loading text sits above the lists, which still show whatever was loaded before.
    if (state.isLoading) BodyText("Loading...")
    SubsectionTitle("Followed feeds")
    state.shownFollowedFeeds.forEach { feed -> FeedRow(feed, "Unfollow") { onUnfollowFeedClick(feed.id) } }
    SubsectionTitle("All feeds")
    state.shownUnfollowedFeeds.forEach { feed -> FeedRow(feed, "Follow") { onFollowFeedClick(feed.identifier) } }
}

/**
 * Each choice marks its selected button by equality with the current values, so the language is
 * compared in its display form.
 */
@Composable
private fun AppSection(
    state: SettingsAppState,
    onThemeSelected: (ThemeMode) -> Unit,
    onLanguageChange: (String) -> Unit,
    onSuggestionsOutsideChanged: (Boolean) -> Unit,
    onFeedScheduleChanged: (Int, Int) -> Unit,
) {
    val values = state.values
    // Held back while loading, so the time selector starts from the saved time.
    if (state.isLoading) return BodyText("Loading...")
    Choice("Theme", listOf("Light" to ThemeMode.Light, "Dark" to ThemeMode.Dark), values.theme, onThemeSelected)
    // Buttons give the display names, which toApiLanguageCode turns back into codes.
    Choice(
        "Language",
        listOf(APP_LANGUAGE_ENGLISH to APP_LANGUAGE_ENGLISH, APP_LANGUAGE_POLISH to APP_LANGUAGE_POLISH),
        values.language.toDisplayAppLanguage(),
        onLanguageChange,
    )
    Choice("Suggestions outside", listOf("On" to true, "Off" to false), values.suggestionsOutside, onSuggestionsOutsideChanged)
    SubsectionTitle("Daily feed time")
    ThulurTimeSelector(
        initialHour = values.feedSchedule.hour,
        initialMinute = values.feedSchedule.minute,
        onTimeChanged = onFeedScheduleChanged,
    )
}

/**
 * Generic over the option value, so one helper serves ThemeMode, language strings and Boolean
 * options. A button is selected when its value equals selected, so if no option matches, none is
 * selected.
 */
@Composable
private fun <T> Choice(title: String, options: List<Pair<String, T>>, selected: T, onSelect: (T) -> Unit) {
    SubsectionTitle(title)
    Row(horizontalArrangement = Arrangement.spacedBy(thulurDp(8))) {
        options.forEach { (label, value) ->
            ThulurButton(
                onClick = { onSelect(value) },
                text = label,
                selected = value == selected,
                textStyle = ThulurTheme.semanticTypography.settingsAction,
                colors = ThulurTheme.semanticColors.settingsScreen.optionButton,
            )
        }
    }
}

/**
 * Name sits over identifier in a column weighted to take all the width the action button leaves,
 * so long names wrap instead of pushing the button out.
 */
@Composable
private fun FeedRow(feed: Feed, actionText: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(thulurDp(20)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            BodyText(feed.name)
            MetaText(feed.identifier)
        }
        ThulurButton(
            onClick = onClick,
            text = actionText,
            textStyle = ThulurTheme.semanticTypography.settingsAction,
            colors = ThulurTheme.semanticColors.settingsScreen.optionButton,
        )
    }
}

/**
 * Controlled field: it shows query and reports every edit through onQueryChange, so typed text
 * appears only once the caller stores the new query.
 */
@Composable
private fun SearchField(query: String, onQueryChange: (String) -> Unit) {
    val colors = ThulurTheme.semanticColors.textField
    // Remembered, so the same source and its focus state survive recomposition; the border
    // switches to focusedBorderColor while the field has focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    BasicTextField(
        value = query,
        onValueChange = onQueryChange,
        singleLine = true,
        textStyle = ThulurTheme.semanticTypography.settingsBody.copy(color = colors.textColor),
        cursorBrush = SolidColor(colors.textColor),
        interactionSource = interactionSource,
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.containerColor, thulurDefaultShape())
            .border(thulurDp(1), if (isFocused) colors.focusedBorderColor else colors.borderColor, thulurDefaultShape())
            .padding(thulurDp(12)),
        decorationBox = { innerTextField ->
            Box {
                // The placeholder is drawn under the inner text field in the same Box, and only
                // while the query is empty, so it disappears with the first character.
                if (query.isEmpty()) {
                    BasicText(
                        "Search feeds",
                        style = ThulurTheme.semanticTypography.settingsBody.copy(color = colors.placeholderColor),
                    )
                }
                innerTextField()
            }
        },
    )
}

/**
 * Shows the message in the error colour followed by a Retry button; the caller's layout decides
 * how the two are arranged.
 */
@Composable
private fun ErrorWithRetry(message: String, onRetryClick: () -> Unit) {
    BasicText(
        message,
        style = ThulurTheme.semanticTypography.settingsBody.copy(color = ThulurTheme.semanticColors.errorText),
    )
    ThulurButton(
        onClick = onRetryClick,
        text = "Retry",
        textStyle = ThulurTheme.semanticTypography.settingsAction,
        colors = ThulurTheme.semanticColors.settingsScreen.optionButton,
    )
}

/**
 * The top padding separates each subsection from the content above it.
 */
@Composable
private fun SubsectionTitle(text: String) {
    BasicText(
        text,
        modifier = Modifier.padding(top = thulurDp(8)),
        style = ThulurTheme.semanticTypography.settingsSubsectionTitle.copy(
            color = ThulurTheme.semanticColors.settingsScreen.titleColor,
        ),
    )
}

@Composable
private fun BodyText(text: String) {
    BasicText(
        text,
        style = ThulurTheme.semanticTypography.settingsBody.copy(color = ThulurTheme.semanticColors.settingsScreen.bodyColor),
    )
}

/**
 * Body and meta text differ only in typography and colour slot.
 */
@Composable
private fun MetaText(text: String) {
    BasicText(
        text,
        style = ThulurTheme.semanticTypography.settingsMeta.copy(color = ThulurTheme.semanticColors.settingsScreen.metaColor),
    )
}
