/*
 * Holds app-bar pieces as composable lambdas in one object, so each is created once and shared by
 * reference instead of being rebuilt as a new lambda. The two button lambdas use the icon lambdas
 * declared beside them. All sizes go through thulurDp, and colors and typography are read from
 * ThulurTheme when composed.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowCircleLeft
import androidx.compose.material.icons.outlined.ArrowCircleRight
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.example.thulur.presentation.theme.ThulurColorRole
import com.example.thulur.presentation.theme.ThulurTheme
import com.example.thulur.presentation.theme.thulurDp

object ComposableSingletonsThulurAppBar {
    internal val brand: @Composable () -> Unit = {
        DefaultThulurAppBarBrand()
    }
    /**
     * Both arrow icons are 24 units, while the settings icon is 32. A null content description
     * leaves each icon without an accessibility label.
     */
    internal val backArrowIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowCircleLeft, null, Modifier.size(thulurDp(24)))
    }
    internal val forwardArrowIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowCircleRight, null, Modifier.size(thulurDp(24)))
    }
    /**
     * Uses forwardArrowIcon as its icon slot, so changing that lambda also changes this button.
     * Its padding is horizontal only.
     */
    internal val forwardButton: @Composable () -> Unit = {
        ThulurButton(
            onClick = {  },
            text = "16/May/26",
            icon = forwardArrowIcon,
            role = ThulurColorRole.Slate,
            colors = ThulurTheme.semanticColors.appBar.forwardButton,
            textStyle = ThulurTheme.semanticTypography.appBarBackLabel,
            contentPadding = PaddingValues(horizontal = thulurDp(10)),
            itemSpacing = thulurDp(10),
        )
    }
    internal val settingsIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Settings, null, Modifier.size(thulurDp(32)))
    }
    /**
     * Empty PaddingValues() adds no padding around the settings icon.
     */
    internal val settingsButton: @Composable () -> Unit = {
        ThulurButton(
            onClick = {  },
            icon = settingsIcon,
            role = ThulurColorRole.Slate,
            colors = ThulurTheme.semanticColors.appBar.settingsButton,
            contentPadding = PaddingValues(),
        )
    }
}
