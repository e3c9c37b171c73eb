/*
 * Builds every text style from two font families and the design-scale multiplier. The local size
 * helper multiplies each nominal size by the scale, so text grows with the layout. The serif and
 * sans helpers add line heights of 1.3 and 1.4 times the size.
 */
package com.example.thulur.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Text styles by where they are used. Titles use the serif family (Lora), the rest the sans one
 * (Public Sans); sizes follow the design scale.
 */
@Immutable
data class ThulurSemanticTypography(
    val appBarTitle: TextStyle,
    val appBarBackLabel: TextStyle,
    val appBarBrand: TextStyle,
    val screenTitle: TextStyle,
    val sectionTitle: TextStyle,
    val body: TextStyle,
    val bodySmall: TextStyle,
    val buttonLabel: TextStyle,
    val threadItemTitle: TextStyle,
    val threadItemSummary: TextStyle,
    val threadItemControl: TextStyle,
    val articleItemTitle: TextStyle,
    val articleItemSummary: TextStyle,
    val articleItemMeta: TextStyle,
    val topicsSwitchLabel: TextStyle,
    val chatMarkdownBody: TextStyle,
    val chatMarkdownCode: TextStyle,
    val snackBarMessage: TextStyle,
    val settingsSubsectionTitle: TextStyle,
    val settingsBody: TextStyle,
    val settingsMeta: TextStyle,
    val settingsAction: TextStyle,
)

/**
 * ThulurTheme calls this with the current multiplier, and a new scale produces a new object.
 */
internal fun thulurSemanticTypography(
    serif: FontFamily,
    sans: FontFamily,
    scale: Float,
): ThulurSemanticTypography {
    fun size(value: Int): TextUnit = (value * scale).sp
    /**
     * The line height is divided as an integer before scaling: serif(34) gets 34*13/10 = 44, not
     * 44.2. At a scale of 1.5 that becomes 66 sp.
     */
    fun serif(value: Int, weight: FontWeight = FontWeight.SemiBold) =
        TextStyle(fontFamily = serif, fontSize = size(value), fontWeight = weight, lineHeight = size(value * 13 / 10))
    /**
     * Sans truncates the same way: sans(15) gets a line height of 15*14/10 = 21, and sans(13) gets
     * 18 rather than 18.2.
     */
    fun sans(value: Int, weight: FontWeight = FontWeight.Normal) =
        TextStyle(fontFamily = sans, fontSize = size(value), fontWeight = weight, lineHeight = size(value * 14 / 10))
    /**
     * chatMarkdownCode is the one style built outside the helpers: monospace, default weight and
     * no explicit line height.
     */
    return ThulurSemanticTypography(
        appBarTitle = serif(34),
        appBarBackLabel = sans(18, FontWeight.Medium),
        appBarBrand = serif(28, FontWeight.Bold),
        screenTitle = serif(30),
        sectionTitle = serif(24),
        body = sans(18),
        bodySmall = sans(15),
        buttonLabel = sans(17, FontWeight.Medium),
        threadItemTitle = serif(26),
        threadItemSummary = sans(18),
        threadItemControl = sans(15, FontWeight.Medium),
        articleItemTitle = serif(20),
        articleItemSummary = sans(15),
        articleItemMeta = sans(13),
        topicsSwitchLabel = sans(15, FontWeight.Medium),
        chatMarkdownBody = sans(17),
        chatMarkdownCode = TextStyle(fontFamily = FontFamily.Monospace, fontSize = size(15)),
        snackBarMessage = sans(16),
        settingsSubsectionTitle = sans(18, FontWeight.SemiBold),
        settingsBody = sans(16),
        settingsMeta = sans(14),
        settingsAction = sans(15, FontWeight.Medium),
    )
}
