/*
 * Builds a fixed-height top bar with a back slot on the left and, on the right, a one-line title
 * followed by optional forward, end and brand slots. Every size goes through thulurDp in design
 * units, so the design scale set by ProvideThulurDesignScale sizes the whole bar. Colors and text
 * styles are read from ThulurTheme each time it composes. When callers pass no replacement, the
 * bar uses the default back button and brand helpers. The previews wrap the bar in scale and theme
 * providers to show light, dark and compact layouts.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.material.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.example.thulur.presentation.theme.ThemeMode
import com.example.thulur.presentation.theme.ThulurColorRole
import com.example.thulur.presentation.theme.ThulurDesignScale
import com.example.thulur.presentation.theme.ProvideThulurDesignScale
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp

/**
 * Top title bar component.
 *
 * The layout has two parts:
 * - left: back area with a fixed, design-scaled width of 225
 * - right: title that fills the rest, with optional end-primary and end-secondary slots on the end
 *
 * The back area and the bar container have separate background colors from ThulurSemanticColors.appBar.
 */
@Composable
fun ThulurAppBar(
	title: String,
	modifier: Modifier = Modifier,
	backLabel: String = "Back",
	onBackClick: () -> Unit = {},
	backButtonEnabled: Boolean = true,
	backButton: (@Composable () -> Unit)? = null,
	forwardButton: (@Composable () -> Unit)? = null,
	endPrimaryContent: (@Composable () -> Unit)? = null,
	endSecondaryContent: (@Composable () -> Unit)? = null,
	chatNameContent: (@Composable () -> Unit)? = null,
	brandContent: @Composable () -> Unit = { DefaultThulurAppBarBrand() },
) {
	val colors = ThulurTheme.semanticColors.appBar
	val typography = ThulurTheme.semanticTypography

	// These are design units passed to thulurDp, not raw dp, so changing the scale multiplier
	// resizes height, widths, padding and spacing together.
	val appBarHeight = thulurDp(100)
	val backAreaWidth = thulurDp(225)
	val backAreaPadding = thulurDp(10)
	// The same spacing separates the title from the forward slot and each end slot from the next.
	val actionSpacing = thulurDp(25)
	val contentHorizontalPadding = thulurDp(30)

	Row(
		modifier = modifier
			.fillMaxWidth()
			.height(appBarHeight)
			.background(colors.containerColor),
		horizontalArrangement = Arrangement.Start,
		verticalAlignment = Alignment.CenterVertically,
	) {
		// Back area occupies a fixed width on the left and centers its button.
		Box(
			modifier = Modifier
				.width(backAreaWidth)
				.fillMaxHeight()
				.background(colors.backAreaColor)
				.padding(backAreaPadding),
			contentAlignment = Alignment.Center,
		) {
			// A non-null backButton replaces the default entirely, so backLabel, onBackClick and
			// backButtonEnabled have no effect in that case.
			when (backButton) {
				null -> DefaultThulurAppBarBackButton(
					backLabel = backLabel,
					onBackClick = onBackClick,
					enabled = backButtonEnabled,
					modifier = Modifier.fillMaxHeight(),
				)

				else -> backButton()
			}
		}

		// Title/content area fills the remaining width.
		Box(
			modifier = Modifier
				.fillMaxSize()
				.padding(horizontal = contentHorizontalPadding),
			contentAlignment = Alignment.TopStart,
		) {
			// The left group carries weight 1f and the end group none, so the end slots are
			// measured at their natural widths first. The title group only gets the width left
			// over.
			Row(
				modifier = Modifier.fillMaxSize(),
				verticalAlignment = Alignment.CenterVertically,
			) {
				Row(
					modifier = Modifier.weight(1f),
					horizontalArrangement = Arrangement.spacedBy(actionSpacing),
					verticalAlignment = Alignment.CenterVertically,
				) {
					// Weight 1f lets the title take all free width in its group, which pushes
					// forwardButton to the group's end, just before the end slots. One line with
					// an ellipsis truncates long titles, like the dark preview's, instead of
					// wrapping.
					BasicText(
						text = title,
						modifier = Modifier.weight(1f),
						style = typography.appBarTitle.copy(color = colors.titleColor),
						overflow = TextOverflow.Ellipsis,
						maxLines = 1,
					)
					forwardButton?.invoke()
				}

				// The brand slot always renders last, even when both end slots are null.
				Row(
					horizontalArrangement = Arrangement.spacedBy(actionSpacing),
					verticalAlignment = Alignment.CenterVertically,
				) {
					endPrimaryContent?.invoke()
					endSecondaryContent?.invoke()
					brandContent()
				}
			}

			// It is placed after the Row in the same Box, so it is drawn over the row, centered in
			// the padded area. It takes no width from the title and can overlap it.
			if (chatNameContent != null) {
				Box(
					modifier = Modifier.align(Alignment.Center),
					contentAlignment = Alignment.TopStart,
				) {
					chatNameContent()
				}
			}
		}
	}
}

@Composable
private fun DefaultThulurAppBarBackButton(
	backLabel: String,
	onBackClick: () -> Unit,
	enabled: Boolean,
	modifier: Modifier = Modifier,
) {
	val colors = ThulurTheme.semanticColors.appBar
	val typography = ThulurTheme.semanticTypography
	// Content padding and the icon-to-label gap both use 10 design units, the same value as the
	// bar's back area padding.
	val backAreaPadding = thulurDp(10)
	val backItemSpacing = thulurDp(10)

	// Role and selected are fixed, so the default button never shows a selected state. The arrow
	// icon reads LocalContentColor when ThulurButton composes it, so it picks up whatever content
	// color is current there.
	ThulurButton(
		onClick = onBackClick,
		modifier = modifier,
		text = backLabel,
		icon = { BasicText(text = "←", style = TextStyle(color = LocalContentColor.current)) },
		role = ThulurColorRole.Slate,
		selected = false,
		colors = colors.backButton,
		textStyle = typography.appBarBackLabel,
		contentPadding = PaddingValues(horizontal = backAreaPadding),
		itemSpacing = backItemSpacing,
		enabled = enabled,
	)
}

@Composable
internal fun DefaultThulurAppBarBrand() {
	val colors = ThulurTheme.semanticColors.appBar
	val typography = ThulurTheme.semanticTypography

	// It is the default for brandContent, colored with appBar.brandColor. Being internal, it can
	// be reused elsewhere in the module.
	BasicText(
		text = "Thulur",
		style = typography.appBarBrand.copy(color = colors.brandColor),
	)
}

@Preview
@Composable
private fun ThulurAppBarLightPreview() {
	// remember keeps the switch value across recompositions, so TopicsSwitch toggles in an
	// interactive preview.
	var topicsViewMode by remember { mutableStateOf(TopicsViewMode.TopicsAndArticles) }
	ProvideThulurDesignScale(ThulurDesignScale()) {
		ThulurTheme(themeMode = ThemeMode.Light) {
			ThulurAppBar(
				title = "15/May/26",
				backLabel = "14/May/26",
				onBackClick = {},
				forwardButton = { BasicText(text = "16/May/26") },
				endPrimaryContent = {
					TopicsSwitch(
						value = topicsViewMode,
						onValueChange = { topicsViewMode = it },
					)
				},
				endSecondaryContent = { BasicText(text = "Settings") },
			)
		}
	}
}

@Preview
@Composable
private fun ThulurAppBarDarkCompactPreview() {
	var topicsViewMode by remember { mutableStateOf(TopicsViewMode.TopicsOnly) }
	// A 0.75 multiplier with a long title and no forward or secondary slot shows the scaled layout
	// and the title ellipsis.
	ProvideThulurDesignScale(ThulurDesignScale(multiplier = 0.75f)) {
		ThulurTheme(themeMode = ThemeMode.Dark) {
			ThulurAppBar(
				title = "Article Reader: very long title about a breakthrough system and the policy debate around its deployment",
				backLabel = "Back",
				onBackClick = {},
				endPrimaryContent = {
					TopicsSwitch(
						value = topicsViewMode,
						onValueChange = { topicsViewMode = it },
					)
				},
			)
		}
	}
}
