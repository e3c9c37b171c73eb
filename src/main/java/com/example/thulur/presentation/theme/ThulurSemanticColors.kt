/*
 * Turns the raw shade scales into the named colours each component reads, for light or dark mode.
 * thulurSemanticColors derives a few base tokens from the mode and reuses them across the groups,
 * so components share hover, selection and text colours. The nested data classes only carry those
 * values. filledButtonColors builds a filled-button set from any role's scale. The snack-bar
 * accessor reads its group back out of the theme in effect.
 */
package com.example.thulur.presentation.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/**
 * Colours of one button in each of its states.
 */
@Immutable
data class ThulurButtonStateSemanticColors(
    val containerColor: Color,
    val contentColor: Color,
    val hoveredContainerColor: Color,
    val pressedContainerColor: Color,
    val selectedContainerColor: Color,
    val selectedContentColor: Color,
    val disabledContainerColor: Color,
    val disabledContentColor: Color,
)

/**
 * A text input's colours, with separate border colours for focus and for error.
 */
@Immutable
data class ThulurTextFieldStateSemanticColors(
    val containerColor: Color,
    val textColor: Color,
    val placeholderColor: Color,
    val borderColor: Color,
    val focusedBorderColor: Color,
    val errorBorderColor: Color,
)

/**
 * One visual variant of an article item: trash, default or important.
 */
@Immutable
data class ThulurArticleItemVariantSemanticColors(
    val containerColor: Color,
    val borderColor: Color,
    val titleColor: Color,
    val summaryColor: Color,
    val metaColor: Color,
)

/**
 * One container, a text colour per message kind, and full state sets for the snack bar's two
 * buttons.
 */
@Immutable
data class ThulurSnackBarSemanticColors(
    val containerColor: Color,
    val defaultTextColor: Color,
    val errorTextColor: Color,
    val successTextColor: Color,
    val actionButton: ThulurButtonStateSemanticColors,
    val dismissButton: ThulurButtonStateSemanticColors,
)

/**
 * terminateButton is the secondary set with error-coloured text and error-tinted hover and press.
 */
@Immutable
data class ThulurSettingsScreenSemanticColors(
    val titleColor: Color,
    val bodyColor: Color,
    val metaColor: Color,
    val sectionButton: ThulurButtonStateSemanticColors,
    val optionButton: ThulurButtonStateSemanticColors,
    val terminateButton: ThulurButtonStateSemanticColors,
)

/**
 * The factory gives the control button the secondary button set unchanged.
 */
@Immutable
data class ThulurThreadItemSemanticColors(
    val titleColor: Color,
    val summaryColor: Color,
    val controlButton: ThulurButtonStateSemanticColors,
)

/**
 * The colours each part of the app reads, for one theme mode. The first group are the page-wide
 * tokens that screens without a group of their own use.
 */
@Immutable
data class ThulurSemanticColors(
    val background: Color,
    val onBackground: Color,
    val onBackgroundMuted: Color,
    val divider: Color,
    val accent: Color,
    val errorText: Color,
    val primaryButton: ThulurButtonStateSemanticColors,
    val secondaryButton: ThulurButtonStateSemanticColors,
    val textField: ThulurTextFieldStateSemanticColors,
    val topicsSwitch: ThulurButtonStateSemanticColors,
    val threadItem: ThulurThreadItemSemanticColors,
    val appBar: ThulurAppBarSemanticColors,
    val articleItem: ThulurArticleItemSemanticColors,
    val chatFab: ThulurChatFabSemanticColors,
    val chatScreen: ThulurChatScreenSemanticColors,
    val settingsScreen: ThulurSettingsScreenSemanticColors,
    val snackBar: ThulurSnackBarSemanticColors,
)

/**
 * Reads the group from ThulurTheme.semanticColors. Outside ThulurTheme that local falls back to
 * the light set, so light colours come back whatever the mode.
 */
@Composable
@ReadOnlyComposable
fun rememberThulurSnackBarSemanticColors(): ThulurSnackBarSemanticColors = ThulurTheme.semanticColors.snackBar

/**
 * A button filled with the role's colour: s200 at rest, darker when hovered or pressed.
 */
internal fun ThulurShadeScale.filledButtonColors(disabled: ThulurShadeScale): ThulurButtonStateSemanticColors =
    ThulurButtonStateSemanticColors(
        containerColor = s200,
        contentColor = Color.White,
        hoveredContainerColor = s300,
        pressedContainerColor = s400,
        selectedContainerColor = s300,
        selectedContentColor = Color.White,
        disabledContainerColor = disabled.s100,
        disabledContentColor = disabled.s200,
    )

/**
 * Builds the whole set for one mode, and ThulurTheme remembers the result keyed on the mode. c
 * defaults to DefaultThulurColors, so another palette can be passed in.
 */
internal fun thulurSemanticColors(themeMode: ThemeMode, c: ThulurColors = DefaultThulurColors): ThulurSemanticColors {
    // Every mode-dependent choice below is a plain if on this flag, so any mode other than Dark
    // gets the light values.
    val dark = themeMode == ThemeMode.Dark
    // Dark mode puts the background at s500 with s25 text, and light mode puts it at s25 with s400
    // text, so the pair keeps its contrast both ways.
    val background = if (dark) c.slate.s500 else c.slate.s25
    val surface = if (dark) c.slate.s400 else Color.White
    val onBackground = if (dark) c.slate.s25 else c.slate.s400
    val muted = if (dark) c.slate.s100 else c.slate.s200
    val divider = if (dark) c.slate.s300 else c.slate.s100
    val accent = if (dark) c.primary.s100 else c.primary.s300
    val errorText = if (dark) c.error.s100 else c.error.s300
    // The primary button does not depend on the mode: it is the filled set, with slate for the
    // disabled state.
    val primaryButton = c.primary.filledButtonColors(c.slate)
    // Most other buttons copy this set. It is transparent at rest and when disabled, so only
    // hover, press and selection draw a fill.
    val secondaryButton = ThulurButtonStateSemanticColors(
        containerColor = Color.Transparent,
        contentColor = onBackground,
        hoveredContainerColor = if (dark) c.slate.s800 else c.slate.s50,
        pressedContainerColor = if (dark) c.slate.s300 else c.slate.s100,
        selectedContainerColor = if (dark) c.primary.s400 else c.primary.s50,
        selectedContentColor = if (dark) c.primary.s25 else c.primary.s400,
        disabledContainerColor = Color.Transparent,
        disabledContentColor = muted,
    )
    val textField = ThulurTextFieldStateSemanticColors(
        containerColor = surface,
        textColor = onBackground,
        placeholderColor = muted,
        borderColor = divider,
        focusedBorderColor = c.primary.s200,
        errorBorderColor = c.error.s200,
    )
    // Only container, border and title vary between variants; summary and meta are always the
    // muted colour.
    val variant = { container: Color, border: Color, title: Color ->
        ThulurArticleItemVariantSemanticColors(container, border, title, muted, muted)
    }
    // Groups reuse the base tokens and copies of secondaryButton, so changing onBackground, muted
    // or secondaryButton shifts many components at once. topicsSwitch and the settings option
    // button differ from secondaryButton only in a solid primary s200 selection with white text.
    // The snack bar inverts the page colours so it stands out against the background. In light
    // mode, article hover and press use the s950 overlay at 5% and 12% alpha instead of an opaque
    // shade.
    return ThulurSemanticColors(
        background = background,
        onBackground = onBackground,
        onBackgroundMuted = muted,
        divider = divider,
        accent = accent,
        errorText = errorText,
        primaryButton = primaryButton,
        secondaryButton = secondaryButton,
        textField = textField,
        topicsSwitch = secondaryButton.copy(
            selectedContainerColor = c.primary.s200,
            selectedContentColor = Color.White,
        ),
        threadItem = ThulurThreadItemSemanticColors(
            titleColor = onBackground,
            summaryColor = muted,
            controlButton = secondaryButton,
        ),
        appBar = ThulurAppBarSemanticColors(
            containerColor = surface,
            backAreaColor = if (dark) c.slate.s300 else c.slate.s50,
            backButton = secondaryButton,
            forwardButton = secondaryButton,
            settingsButton = secondaryButton,
            titleColor = onBackground,
            brandColor = accent,
        ),
        articleItem = ThulurArticleItemSemanticColors(
            linkColor = accent,
            imageLoadingIndicatorColor = muted,
            suggestedBadgeContainerColor = c.warning.s200,
            suggestedBadgeContentColor = c.warning.s500,
            interaction = ThulurArticleItemInteractionSemanticColors(
                restContainerColor = Color.Transparent,
                hoveredContainerColor = if (dark) c.slate.s800 else c.slate.s950.copy(alpha = 0.05f),
                pressedContainerColor = if (dark) c.slate.s600 else c.slate.s950.copy(alpha = 0.12f),
            ),
            trash = variant(if (dark) c.slate.s500 else c.slate.s50, divider, muted),
            default = variant(surface, divider, onBackground),
            important = variant(surface, c.primary.s200, onBackground),
        ),
        chatFab = ThulurChatFabSemanticColors(
            containerColor = c.primary.s200,
            contentColor = Color.White,
            disabledContainerColor = c.slate.s100,
            disabledContentColor = c.slate.s200,
        ),
        chatScreen = ThulurChatScreenSemanticColors(
            contentBackground = background,
            userBubbleContainer = c.primary.s200,
            userBubbleContent = Color.White,
            aiBubbleContainer = surface,
            aiBubbleContent = onBackground,
            assistantErrorContent = errorText,
            markdownLinkColor = accent,
            markdownCodeBackground = if (dark) c.slate.s300 else c.slate.s50,
            inputField = textField,
            sendButton = primaryButton,
            chatsLabelColor = muted,
        ),
        settingsScreen = ThulurSettingsScreenSemanticColors(
            titleColor = onBackground,
            bodyColor = onBackground,
            metaColor = muted,
            sectionButton = secondaryButton,
            optionButton = secondaryButton.copy(
                selectedContainerColor = c.primary.s200,
                selectedContentColor = Color.White,
            ),
            terminateButton = secondaryButton.copy(
                contentColor = errorText,
                hoveredContainerColor = if (dark) c.error.s500 else c.error.s25,
                pressedContainerColor = if (dark) c.error.s400 else c.error.s50,
            ),
        ),
        snackBar = ThulurSnackBarSemanticColors(
            containerColor = if (dark) c.slate.s25 else c.slate.s400,
            defaultTextColor = if (dark) c.slate.s400 else c.slate.s25,
            errorTextColor = if (dark) c.error.s300 else c.error.s100,
            successTextColor = if (dark) c.success.s300 else c.success.s100,
            actionButton = primaryButton,
            dismissButton = secondaryButton.copy(contentColor = if (dark) c.slate.s400 else c.slate.s25),
        ),
    )
}
