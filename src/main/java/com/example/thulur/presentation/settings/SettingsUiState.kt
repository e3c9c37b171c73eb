/*
 * Holds the immutable state types behind the settings screen and the conversions that fill them.
 * Schedule strings convert to and from hour and minute, server sessions become display rows, and
 * feed lists are filtered by the search query. The view model changes state by copying these data
 * classes; the screen only reads them, and the derived lists are computed on each read.
 */
package com.example.thulur.presentation.settings

import com.example.thulur.domain.model.AuthSession
import com.example.thulur.domain.model.Feed
import com.example.thulur.presentation.DEFAULT_APP_LANGUAGE_CODE
import com.example.thulur.presentation.theme.ThemeMode
import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

data class FeedScheduleValue(val hour: Int, val minute: Int)

/**
 * Reads the API's "HH:MM" (extra parts such as seconds are ignored); a missing or malformed time
 * gives 08:00.
 */
fun toFeedScheduleValue(notificationsTime: String?): FeedScheduleValue {
    /**
     * "07:30" gives 7 and 30, and "7:5:00" gives 7 and 5, while "24:00", "07" or null give 08:00.
     * The hour and minute must both be valid, so "07:75" also falls back to 08:00 rather than
     * 07:00.
     */
    val parts = notificationsTime?.trim()?.split(":").orEmpty()
    val hour = parts.getOrNull(0)?.toIntOrNull()?.takeIf { it in 0..23 }
    val minute = parts.getOrNull(1)?.toIntOrNull()?.takeIf { it in 0..59 }
    return if (hour != null && minute != null) FeedScheduleValue(hour, minute) else FeedScheduleValue(8, 0)
}

/** The API's form, "HH:MM". */
fun FeedScheduleValue.toApiTime(): String = "${hour.twoDigits()}:${minute.twoDigits()}"

/**
 * toApiTime pads each part, so 7 and 5 give "07:05" and this label "Next feed 07:05".
 */
fun FeedScheduleValue.toNextFeedTimeLabel(): String = "Next feed ${toApiTime()}"

/**
 * Pads to at least two digits only: 5 becomes "05" and 123 stays "123".
 */
private fun Int.twoDigits(): String = toString().padStart(2, '0')

enum class SettingsSection { Account, Feeds, App }

/**
 * These defaults stay in place, apart from the theme, when the first settings read fails.
 */
data class SettingsAppValues(
    val theme: ThemeMode = ThemeMode.Light,
    val feedSchedule: FeedScheduleValue = FeedScheduleValue(8, 0),
    val language: String = DEFAULT_APP_LANGUAGE_CODE,
    val suggestionsOutside: Boolean = false,
)

/** isLoading holds the values' controls back until the saved values are read. */
data class SettingsAppState(
    val values: SettingsAppValues = SettingsAppValues(),
    val isLoading: Boolean = true,
)

/**
 * Built by toSettingsSessionState; only the view model changes isTerminating, while a termination
 * request runs.
 */
data class SettingsSessionState(
    val id: String,
    val title: String,
    val clientLabel: String,
    val metaLabel: String,
    val isCurrent: Boolean,
    val isTerminating: Boolean = false,
)

/**
 * Device name as the title; platform, with "This device" for the current session; sign-in date and
 * last use in local time. Missing parts are left out.
 */
fun AuthSession.toSettingsSessionState(): SettingsSessionState = SettingsSessionState(
    id = id,
    title = deviceName?.takeIf { it.isNotBlank() } ?: "Unknown device",
    clientLabel = listOfNotNull(platform?.takeIf { it.isNotBlank() }, "This device".takeIf { isCurrent })
        .joinToString(" · ")
        .ifEmpty { "Unknown platform" },
    metaLabel = listOfNotNull(
        createdAt?.let { "Signed in ${it.toLocalDateTimeText().substringBefore(' ')}" },
        lastUsedAt?.let { "Last active ${it.toLocalDateTimeText()}" },
    ).joinToString(" · "),
    isCurrent = isCurrent,
)

/** "yyyy-MM-dd HH:mm" in the local time zone; the text itself when it is not an ISO instant. */
private fun String.toLocalDateTimeText(): String = runCatching {
    // Any failure, a non-ISO string included, reaches getOrDefault and returns the text unchanged;
    // for the sign-in time, substringBefore(' ') then keeps only the date part.
    val time = Instant.parse(this).toLocalDateTime(TimeZone.currentSystemDefault())
    "${time.date} ${time.hour.twoDigits()}:${time.minute.twoDigits()}"
}.getOrDefault(this)

/**
 * The email is null both before the first load and after a failed one; the screen tells the two
 * apart by isLoading.
 */
data class SettingsAccountState(
    val currentUserEmail: String? = null,
    val sessions: List<SettingsSessionState> = emptyList(),
    val isLoading: Boolean = true,
)

data class SettingsFeedsState(
    val followedFeeds: List<Feed> = emptyList(),
    val allFeeds: List<Feed> = emptyList(),
    val searchQuery: String = "",
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
)

/** Followed feeds that match the search. */
val SettingsFeedsState.shownFollowedFeeds: List<Feed>
    get() = followedFeeds.matching(searchQuery)

/** Feeds not followed yet that match the search. */
val SettingsFeedsState.shownUnfollowedFeeds: List<Feed>
    get() = allFeeds.filter { feed -> followedFeeds.none { it.id == feed.id } }.matching(searchQuery)

/** Name or identifier contains the query, ignoring case and surrounding spaces. */
private fun List<Feed>.matching(query: String): List<Feed> = query.trim().let { q ->
    filter { it.name.contains(q, ignoreCase = true) || it.identifier.contains(q, ignoreCase = true) }
}

/**
 * Account is the section shown first.
 */
data class SettingsUiState(
    val section: SettingsSection = SettingsSection.Account,
    val appState: SettingsAppState = SettingsAppState(),
    val accountState: SettingsAccountState = SettingsAccountState(),
    val feedsState: SettingsFeedsState = SettingsFeedsState(),
)

sealed interface SettingsSnackBarEvent {
    data class Error(val message: String) : SettingsSnackBarEvent
}
