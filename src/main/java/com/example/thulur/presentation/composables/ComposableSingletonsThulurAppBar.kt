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

/**
 * The backticked names contain hyphens, which the property-naming lint check would otherwise flag.
 */
@Suppress("ObjectPropertyName")
object ComposableSingletonsThulurAppBar {
    /**
     * Each lambda is created once in this object, so callers reuse the same instance on every
     * recomposition instead of allocating a new one.
     */
    internal val `lambda-1`: @Composable () -> Unit = {
        DefaultThulurAppBarBrand()
    }
    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    internal val `lambda-2`: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowCircleLeft, null, Modifier.size(thulurDp(24)))
    }
    internal val `lambda-3`: @Composable () -> Unit = {
        Icon(Icons.Outlined.ArrowCircleRight, null, Modifier.size(thulurDp(24)))
    }
    internal val `lambda-4`: @Composable () -> Unit = {
        ThulurButton(
            onClick = {  },
            text = "16/May/26",
            icon = `lambda-3`,
            role = ThulurColorRole.Slate,
            colors = ThulurTheme.semanticColors.appBar.forwardButton,
            textStyle = ThulurTheme.semanticTypography.appBarBackLabel,
            contentPadding = PaddingValues(horizontal = thulurDp(10)),
            itemSpacing = thulurDp(10),
        )
    }
    internal val `lambda-5`: @Composable () -> Unit = {
        Icon(Icons.Outlined.Settings, null, Modifier.size(thulurDp(32)))
    }
    /**
     * Empty PaddingValues means zero padding, so the button's size comes from the 32 dp icon
     * alone.
     */
    internal val `lambda-6`: @Composable () -> Unit = {
        ThulurButton(
            onClick = {  },
            icon = `lambda-5`,
            role = ThulurColorRole.Slate,
            colors = ThulurTheme.semanticColors.appBar.settingsButton,
            contentPadding = PaddingValues(),
        )
    }
}
