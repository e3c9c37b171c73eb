package com.example.thulur.presentation.root

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.example.thulur.domain.model.UserSettings
import com.example.thulur.domain.session.CurrentSession
import com.example.thulur.domain.session.ReadArticlesCache
import com.example.thulur.domain.session.SecureTokenStore
import com.example.thulur.domain.theme.ThemeStore
import com.example.thulur.domain.usecase.GetCurrentUserUseCase
import com.example.thulur.domain.usecase.GetUserSettingsUseCase
import com.example.thulur.presentation.DEFAULT_APP_LANGUAGE_CODE
import com.example.thulur.presentation.normalizeAppLanguageCode
import com.example.thulur.presentation.settings.toFeedScheduleValue
import com.example.thulur.presentation.settings.toNextFeedTimeLabel
import com.example.thulur.presentation.theme.ThemeMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Successive waits in milliseconds between subscription retries, rising from 5 to 60 seconds.
 */
internal val SUBSCRIPTION_RETRY_DELAYS_MS = listOf(
    5_000L,
    15_000L,
    30_000L,
    60_000L
)

internal fun UserSettings.toNextFeedTimeLabel(): String {
    return toFeedScheduleValue(notificationsTime).toNextFeedTimeLabel()
}

/** The server's "free", "pro" or "corporate"; anything else is Unknown. */
private fun String?.toAppSubscriptionTier(): AppSubscriptionTier =
    AppSubscriptionTier.entries.firstOrNull { it.name.equals(this, ignoreCase = true) } ?: AppSubscriptionTier.Unknown

/**
 * The app's root state: Loading until the stored theme and token are read, then Unready (sign-in)
 * or Ready for one session, until the server refuses its token. [bootstrap] keeps the theme, feed
 * label and language across sessions.
 */
class AppRootScreenModel(
    private val secureTokenStore: SecureTokenStore,
    private val themeStore: ThemeStore,
    private val getUserSettings: GetUserSettingsUseCase,
    private val getCurrentUser: GetCurrentUserUseCase,
    private val readArticlesCache: ReadArticlesCache,
) : ScreenModel {
    private val _uiState = MutableStateFlow<AppRootUiState>(AppRootUiState.Loading)
    internal val uiState: StateFlow<AppRootUiState> = _uiState.asStateFlow()
    private var bootstrap = ThemeBootstrap(ThemeMode.Light)
    private var lastSessionInstanceId = 0
    private var currentSession: CurrentSession? = null
    private var sessionJob: Job? = null

    init {
        screenModelScope.launch {
            val darkMode = themeStore.readDarkMode() == true
            bootstrap = bootstrap.copy(themeMode = if (darkMode) ThemeMode.Dark else ThemeMode.Light)
            val token = secureTokenStore.readToken()
            if (token == null) {
                _uiState.value = AppRootUiState.Unready(bootstrap.themeMode)
            } else {
                onSignedIn(token)
            }
        }
    }

    fun updateTheme(themeMode: ThemeMode) {
        update(bootstrap.copy(themeMode = themeMode))
        screenModelScope.launch { themeStore.writeDarkMode(themeMode == ThemeMode.Dark) }
    }

    fun updateNextFeedTimeLabel(label: String?) = update(bootstrap.copy(nextFeedTimeLabel = label))

    fun updateLanguage(languageCode: String) =
        update(bootstrap.copy(appLanguageCode = languageCode.normalizeAppLanguageCode()))

    /** Called once the sign-in has stored its token: the root becomes Ready with a new session. */
    fun onSignedIn(token: String) {
        val session = CurrentSession(token, ++lastSessionInstanceId).also { currentSession = it }
        _uiState.value = AppRootUiState.Ready(sessionInstanceId = session.instanceId)
        update(bootstrap)
        sessionJob?.cancel()
        sessionJob = screenModelScope.launch {
            launch {
                runCatching { getUserSettings() }.onSuccess { settings ->
                    update(
                        bootstrap.copy(
                            nextFeedTimeLabel = settings.toNextFeedTimeLabel(),
                            appLanguageCode = settings.language.normalizeAppLanguageCode(),
                        ),
                    )
                }
            }
            // The first try is immediate; each failure waits the next delay, and the tier stays
            // Unknown once they run out.
            for (wait in listOf(0L) + SUBSCRIPTION_RETRY_DELAYS_MS) {
                delay(wait)
                val user = runCatching { getCurrentUser() }.getOrNull() ?: continue
                val ready = _uiState.value as? AppRootUiState.Ready ?: return@launch
                _uiState.value = ready.copy(subscriptionTier = user.subscriptionTier.toAppSubscriptionTier())
                return@launch
            }
        }
    }

    /**
     * The server answered 401 to a request carrying [token]. When it is the signed-in session's, the
     * stored token and read marks are cleared and the root becomes Unready, so sign-in shows; an
     * earlier session's token is ignored.
     */
    fun onTokenRefused(token: String) {
        if (currentSession?.token != token) return
        currentSession = null
        sessionJob?.cancel()
        screenModelScope.launch {
            secureTokenStore.clearToken()
            readArticlesCache.clear()
            _uiState.value = AppRootUiState.Unready(bootstrap.themeMode)
        }
    }

    private fun update(newBootstrap: ThemeBootstrap) {
        bootstrap = newBootstrap
        _uiState.value = when (val state = _uiState.value) {
            AppRootUiState.Loading -> state
            is AppRootUiState.Unready -> state.copy(themeMode = newBootstrap.themeMode)
            is AppRootUiState.Ready -> state.copy(
                themeMode = newBootstrap.themeMode,
                nextFeedTimeLabel = newBootstrap.nextFeedTimeLabel,
                appLanguageCode = newBootstrap.appLanguageCode ?: DEFAULT_APP_LANGUAGE_CODE,
            )
        }
    }
}
