/*
 * Hosts sign-in inside the navigator by wiring AuthViewModel's state and callbacks into
 * AuthScreen. The submit call is handed the navigator-scoped root model's onSignedIn. Error events
 * from the view model are collected while this content is shown and turned into a snack bar laid
 * over the bottom of the form.
 */
package com.example.thulur.presentation.router

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.koin.koinScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.example.thulur.presentation.auth.AuthScreen
import com.example.thulur.presentation.auth.AuthSnackBarEvent
import com.example.thulur.presentation.auth.AuthViewModel
import com.example.thulur.presentation.composables.ThulurSnackBar
import com.example.thulur.presentation.composables.ThulurSnackBarState
import com.example.thulur.presentation.theme.thulurDp

/**
 * Sign-in; once the token is stored the root becomes Ready and the router replaces this screen.
 */
internal class AuthRouteScreen : Screen {
    override val key: String = authScreenKey()

    @Composable
    override fun Content() {
        val rootScreenModel = rememberAppRootScreenModel(LocalNavigator.currentOrThrow)
        val screenModel = koinScreenModel<AuthViewModel>()
        val uiState by screenModel.uiState.collectAsState()
        // Each error gets a new id, so a repeated message shows as a fresh snack bar.
        var snackBar by remember { mutableStateOf<Pair<Int, String>?>(null) }

        // Keyed on screenModel, so collection starts once per view model and stops when this
        // content leaves composition.
        LaunchedEffect(screenModel) {
            screenModel.snackBarEvents.collect { event ->
                when (event) {
                    is AuthSnackBarEvent.Error -> snackBar = (snackBar?.first ?: 0) + 1 to event.message
                }
            }
        }

        // The Box lets the snack bar be aligned over the form rather than placed below it.
        Box(modifier = Modifier.fillMaxSize()) {
            AuthScreen(
                state = uiState,
                onEmailChange = screenModel::onEmailChange,
                onSubmit = { screenModel.onSubmit(rootScreenModel::onSignedIn) },
            )
            // Only the latest error is kept, and key(id) drops the previous ThulurSnackBar's
            // state. For example, the same message arriving twice gets ids 1 and 2 and shows
            // twice.
            snackBar?.let { (id, message) ->
                key(id) {
                    ThulurSnackBar(
                        message = message,
                        modifier = Modifier.align(Alignment.BottomCenter).padding(thulurDp(24)),
                        state = ThulurSnackBarState.Error,
                    )
                }
            }
        }
    }
}
