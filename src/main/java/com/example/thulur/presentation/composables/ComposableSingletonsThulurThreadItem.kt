/*
 * Keeps the bookmarked-book icon as a single composable lambda in an object, so the same instance
 * is reused wherever it is read.
 */
package com.example.thulur.presentation.composables

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.painterResource

import com.example.thulur.presentation.theme.thulurDp

import evlelor.composeapp.generated.resources.Res
import evlelor.composeapp.generated.resources.ic_book_marked

internal object ComposableSingletonsThulurThreadItem {

    internal val bookMarkedIcon: @Composable () -> Unit =
        @Composable {
            // A null contentDescription marks the icon as decorative to accessibility services.
            // Width and height are both fixed at thulurDp(30), so the icon is always square.
            Icon(
                painter = painterResource(Res.drawable.ic_book_marked),
                contentDescription = null,
                modifier =
                    Modifier
                        .width(thulurDp(30))
                        .height(thulurDp(30)),
            )
        }
}
