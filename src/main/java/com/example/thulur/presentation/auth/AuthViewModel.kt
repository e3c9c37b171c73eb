/*
 * Runs the desktop sign-in for the email form. onSubmit validates the email and marks the form
 * busy. signIn starts a loopback HTTP server, gets a browser URL from the API and opens it, then
 * waits up to five minutes for the redirect. It checks the returned state and exchanges the code
 * for a token, which it stores before returning. Failures become snack-bar events, and the server
 * stops on every path.
 */
package com.example.thulur.presentation.auth

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.thulur.domain.session.SecureTokenStore
import com.example.thulur_api.ThulurApi
import com.example.thulur_api.dtos.auth.DesktopAuthMode
import com.sun.net.httpserver.HttpServer
import java.awt.Desktop
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.Base64
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Opens [url] in the desktop's browser, through `xdg-open` where AWT cannot browse.
 */
internal fun openInDesktopBrowser(url: String) {
    // AWT is used only when both the desktop and its browse action are supported.
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
        Desktop.getDesktop().browse(URI(url))
    } else {
        // start() launches xdg-open without waiting for it.
        ProcessBuilder("xdg-open", url).start()
    }
}

/**
 * Desktop sign-in: the browser signs the user in and redirects to a loopback listener of the app
 * with a code and the state it was given; the code is exchanged for the token.
 */
class AuthViewModel(
    private val thulurApi: ThulurApi,
    private val secureTokenStore: SecureTokenStore,
    private val openBrowser: (String) -> Unit = ::openInDesktopBrowser,
) : ScreenModel {
    private val _uiState = MutableStateFlow(AuthUiState())
    val uiState: StateFlow<AuthUiState> = _uiState.asStateFlow()
    /**
     * One buffer slot lets an error be emitted while a collector is still handling the last one;
     * with no collector, the event is dropped.
     */
    private val _snackBarEvents = MutableSharedFlow<AuthSnackBarEvent>(extraBufferCapacity = 1)
    val snackBarEvents: SharedFlow<AuthSnackBarEvent> = _snackBarEvents

    fun onEmailChange(email: String) = _uiState.update { it.copy(email = email) }

    /** [onSignedIn] runs with the token once it is stored. A malformed email is not sent. */
    fun onSubmit(onSignedIn: (String) -> Unit) {
        val state = _uiState.value
        val email = state.email.trim()
        if (state.isSubmitting || !isValidAuthEmail(email)) return
        // The busy flag is set before the coroutine starts, so a quick second submit is stopped by
        // the guard above.
        _uiState.update { it.copy(isSubmitting = true) }
        screenModelScope.launch {
            // Any failure becomes a snack-bar message, including the timeout and a refused state.
            runCatching { signIn(email) }
                .onSuccess(onSignedIn)
                .onFailure { _snackBarEvents.emit(AuthSnackBarEvent.Error(it.message ?: "Sign-in failed.")) }
            // Reached after both success and failure, so the form unlocks either way.
            _uiState.update { it.copy(isSubmitting = false) }
        }
    }

    private suspend fun signIn(email: String): String {
        // 32 random bytes in URL-safe Base64 without padding give a 43-character state.
        val state = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also(SecureRandom()::nextBytes))
        val callback = CompletableDeferred<Map<String, String>>()
        // Port 0 lets the system pick a free port on the loopback address; a backlog of 0 takes
        // the system default.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/callback") { exchange ->
            val params = exchange.requestURI.rawQuery.orEmpty().split('&').associate {
                it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), Charsets.UTF_8)
            }
            val page = "Signed in. You can close this window and return to the app.".toByteArray()
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.use { it.write(page) }
            // Only the first callback completes the deferred; later ones still get the page but
            // change nothing.
            callback.complete(params)
        }
        server.start()
        try {
            // The port is known only after the server is bound, so the URL is built here.
            val callbackUrl = "http://127.0.0.1:${server.address.port}/callback"
            val start = thulurApi.startDesktopAuth(email, DesktopAuthMode.Login, callbackUrl, state)
            // The browser launch and the wait run on the IO dispatcher; after five minutes,
            // withTimeout cancels the wait with a TimeoutCancellationException.
            val params = withContext(Dispatchers.IO) {
                openBrowser(start.browserUrl)
                withTimeout(5.minutes) { callback.await() }
            }
            // A callback that does not carry our state may come from another page: refuse it.
            check(params["state"] == state) { "Sign-in refused: the state does not match." }
            val code = params["code"] ?: error("Sign-in returned no code.")
            val token = thulurApi.exchangeDesktopAuthCode(
                code = code,
                state = state,
                deviceName = runCatching { InetAddress.getLocalHost().hostName }.getOrNull(),
                platform = System.getProperty("os.name"),
            )
            // The token is stored before it is returned, so onSignedIn finds it already in the
            // store.
            secureTokenStore.writeToken(token.token)
            return token.token
        } finally {
            // stop(0) shuts the server without waiting for open exchanges.
            server.stop(0)
        }
    }
}
