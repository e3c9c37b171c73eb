package com.example.thulur.presentation.composables

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.example.thulur.presentation.theme.ProvideThulurDesignScale
import com.example.thulur.presentation.theme.ThulurDesignScale
import com.example.thulur.presentation.theme.ThulurSnackBarSemanticColors
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.rememberThulurSnackBarSemanticColors
import com.example.thulur.presentation.theme.thulurDefaultShape
import com.example.thulur.presentation.theme.thulurDp
import kotlinx.coroutines.delay

private const val SNACK_BAR_AUTO_DISMISS_MILLIS = 5000L

/**
 * Transient snackbar with Thulur theme-aware styling for auto-dismiss,
 * optional action copy, and animated visibility.
 *
 * ```
 *   ┌──────────────────────────────────────────────────────┐
 *   │ ( message )        ( actionText )   (        ×        )  │   half width × default shape; optional action; ✕ dismiss
 *   └──────────────────────────────────────────────────────┘
 * ```
 *
 * - [ThulurSnackBarState.Default] — message uses `colors.defaultTextColor`.
 * - [ThulurSnackBarState.Error] — message uses `colors.errorTextColor`.
 * - [ThulurSnackBarState.Success] — message uses `colors.successTextColor`.
 * - Any [state] — auto-dismisses after 5 seconds via internal `isVisible` state.
 * - Action — when both [onAction] and [actionText] are provided, renders a
 * [ThulurButton] with `colors.actionButton`; tapping invokes the callback.
 * - Dismiss — always renders a ✕ [ThulurButton] with `colors.dismissButton`
 * that immediately hides the snackbar via `isVisible = false`. Dismiss is always
 * available independent of the 5-second auto-dismiss timer.
 * - Auto-dismiss — `LaunchedEffect(Unit)` on first composition sets `isVisible = true`,
 * delays 5 seconds ([SNACK_BAR_AUTO_DISMISS_MILLIS]), then sets
 * `isVisible = false` to trigger a [slideOutVertically] exit animation.
 * - Animation — [slideInVertically] with `{ it }` (enter from below) and
 * [slideOutVertically] with `{ it }` (exit to below).
 * - Shape — `thulurDefaultShape()`.
 * - Width — fixed at `fillMaxWidth(0.5f)` (half the available width); not consumer-overridable.
 * - Padding — `horizontal: thulurDp(10)`, `vertical: thulurDp(5)`.
 *
 * Layout structure (inside `AnimatedVisibility`):
 * ```
 * Box(modifier: fillMaxWidth(0.5f).clip(shape).background(containerColor).padding(10dp × 5dp),
 * contentAlignment = TopStart) {
 * Row(horizontalArrangement = SpaceBetween, verticalAlignment = CenterVertically) {
 * // Left: message text (weight 1f to fill remaining space)
 * BasicText(text = message, modifier = Modifier.weight(1f), style = semanticTypography.snackBarMessage.copy(color = messageColor))
 *
 * // Right: action + dismiss buttons
 * Row(horizontalArrangement = Start, verticalAlignment = CenterVertically) {
 * if (onAction != null && actionText != null) {
 * ThulurButton(onClick = onAction, text = actionText, colors = colors.actionButton)
 * }
 * ThulurButton(icon = { ✕ }, onClick = { isVisible = false }, iconSize = thulurDp(16), colors = colors.dismissButton)
 * }
 * }
 * }
 * ```
 *
 * This composable is **stateful and self-managing**: it controls its own visibility lifecycle
 * and dismisses itself after 5 seconds.
 *
 * @param message Primary text copy rendered inside a [BasicText]. Required; no default.
 * Color is sourced from `colors.xxxTextColor` mapped by [state]:
 * Default → `defaultTextColor`, Success → `successTextColor`, Error → `errorTextColor`.
 * Style: `ThulurTheme.semanticTypography.snackBarMessage` with color overridden per state.
 * Allocates in `Modifier.weight(1f)` to fill remaining row width.
 * @param modifier [Modifier] applied to the outer [AnimatedVisibility] wrapper. Default: `Modifier`.
 * @param state Semantic state selecting the message color; defaults to [ThulurSnackBarState.Default].
 * @param colors `ThulurSnackBarSemanticColors` bundle from [rememberThulurSnackBarSemanticColors].
 * Provides:
 * `colors.actionButton` — button colors for the action [ThulurButton].
 * `colors.dismissButton` — button colors for the ✕ dismiss [ThulurButton].
 * `colors.containerColor` — background fill for the outer snackbar Box.
 * `colors.defaultTextColor` — copy color for [ThulurSnackBarState.Default].
 * `colors.errorTextColor` — copy color for [ThulurSnackBarState.Error].
 * `colors.successTextColor` — copy color for [ThulurSnackBarState.Success].
 * Defaults to `rememberThulurSnackBarSemanticColors()`.
 * @param onAction Optional click handler for the action button. A non-null callback (paired with
 * a non-null [actionText]) renders a `ThulurButton` with `colors.actionButton`.
 * When null, the action button is hidden. Default: `null`.
 * @param actionText Optional label for the action button. When non-null, appears as
 * button text. A non-null value without [onAction] has no effect. Default: `null`.
 *
 * @see ThulurButton - atomic button used for both the action and dismiss slots
 * @see ThulurSnackBarSemanticColors - the per-state snackbar semantic-slot bundle
 * @see rememberThulurSnackBarSemanticColors
 * @see ThulurTheme.semanticTypography - snackbar typography tokens
 */
@Composable
fun ThulurSnackBar(
    message: String,
    modifier: Modifier = Modifier,
    state: ThulurSnackBarState = ThulurSnackBarState.Default,
    colors: ThulurSnackBarSemanticColors = rememberThulurSnackBarSemanticColors(),
    onAction: (() -> Unit)? = null,
    actionText: String? = null
) {
    // Starts false so that flipping it to true inside the effect plays the slide-in; a snackbar
    // composed already visible would appear without its enter animation.
    var isVisible by remember { mutableStateOf(false) }

    // Keyed on Unit, so this runs once per entry into composition. A new message or state on
    // recomposition neither restarts the timer nor re-shows a hidden bar. To show it again, the
    // caller must remove it from composition and add it back.
    LaunchedEffect(Unit) {
        isVisible = true
        // If the snackbar leaves composition first, this delay is cancelled and the final
        // assignment never runs. Tapping dismiss does not cancel it, so it later sets false again,
        // which changes nothing.
        delay(SNACK_BAR_AUTO_DISMISS_MILLIS)
        // Visibility is kept only in this local state. The caller is never told that the bar hid,
        // so any flag the caller used to compose it stays as it was.
        isVisible = false
    }

    // A `when` used as a value with no else branch must list every state. A new
    // ThulurSnackBarState value stops compiling here until it is given a color.
    val messageColor = when (state) {
        ThulurSnackBarState.Error -> colors.errorTextColor
        ThulurSnackBarState.Success -> colors.successTextColor
        ThulurSnackBarState.Default -> colors.defaultTextColor
    }

    // The lambdas return the full height as the offset. A bar 40 px tall starts 40 px below its
    // resting place and leaves by sliding 40 px down.
    AnimatedVisibility(
        modifier = modifier,
        visible = isVisible,
        enter = slideInVertically { it },
        exit = slideOutVertically { it }
    ) {
        val shape =
            thulurDefaultShape()
        // Modifier order matters here. Clip comes before background so the fill follows the
        // rounded shape. Padding comes after background so the inset stays inside the colored
        // area. With 800 px available, the bar is 400 px wide.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .clip(shape)
                .background(colors.containerColor)
                .padding(
                    horizontal = thulurDp(10),
                    vertical = thulurDp(5)
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight is measured after the unweighted button row. The message therefore
                // gets only the leftover width and wraps, while the buttons keep their natural
                // size.
                BasicText(
                    modifier = Modifier.weight(1f),
                    text = message,
                    style = ThulurTheme.semanticTypography.snackBarMessage.copy(color = messageColor)
                )
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both values are needed. A label with no handler, or a handler with no label,
                    // renders no action button. The null checks also let onAction be passed as a
                    // non-null callback.
                    if (onAction != null && actionText != null) {
                        ThulurButton(
                            onClick = onAction,
                            text = actionText,
                            fillMaxWidth = false,
                            colors = colors.actionButton,
                        )
                    }
                    // The dismiss button is always present, so the bar can be closed before the
                    // timer ends.
                    ThulurButton(
                        icon = {
                            Icon(
                                imageVector = Icons.Rounded.Close,
                                contentDescription = null
                            )
                        },
                        onClick = {
                            isVisible = false
                        },
                        fillMaxWidth = false,
                        iconSize = thulurDp(16),
                        colors = colors.dismissButton,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
private fun ThulurSnackBarPreview() {
    ProvideThulurDesignScale(
        designScale = ThulurDesignScale(),
    ) {
        // Each flag is only ever set to true. Every preview snackbar therefore shows at most once,
        // because its timer has already run when Invoke is pressed again.
        var showDefaultSnackBar by remember { mutableStateOf(false) }
        var showSuccessSnackBar by remember { mutableStateOf(false) }
        var showErrorSnackBar by remember { mutableStateOf(false) }
        var showActionSnackBar by remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color.White)
                .padding(all = thulurDp(20)),
            verticalArrangement = Arrangement.spacedBy((thulurDp(10)))
        ) {
            ThulurButton(
                onClick = {
                    showDefaultSnackBar = true
                },
                text = "Invoke"
            )
            if (showDefaultSnackBar) {
                ThulurSnackBar(
                    message = "This is a snackbar",
                    state = ThulurSnackBarState.Default,
                )
            }

            ThulurButton(
                onClick = {
                    showSuccessSnackBar = true
                },
                text = "Invoke"
            )
            if (showSuccessSnackBar) {
                ThulurSnackBar(
                    message = "Printing.....",
                    state = ThulurSnackBarState.Success
                )
            }

            ThulurButton(
                onClick = {
                    showErrorSnackBar = true
                },
                text = "Invoke"
            )
            if (showErrorSnackBar) {
                ThulurSnackBar(
                    message = "Failed to connect to network",
                    state = ThulurSnackBarState.Error
                )
            }

            ThulurButton(
                onClick = {
                    showActionSnackBar = true
                },
                text = "Invoke"
            )
            if (showActionSnackBar) {
                ThulurSnackBar(
                    message = "There are 5 items in your cart",
                    state = ThulurSnackBarState.Success,
                    onAction = {
                        println("TODO: Implement Navigation")
                    },
                    actionText = "View Cart"
                )
            }
        }
    }
}
