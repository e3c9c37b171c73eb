/*
 * Converts API transfer objects into domain models, and the settings patch back into a transfer
 * object. Most mappers copy fields one for one. The article mapper also parses the publish time
 * and asks the read cache for the read flag. Dates that will not parse become null instead of
 * throwing, so one bad value does not fail a whole response.
 */
package com.example.thulur.data.repository

import com.example.thulur.domain.model.Article
import com.example.thulur.domain.model.AuthSession
import com.example.thulur.domain.model.ChatReply
import com.example.thulur.domain.model.CurrentUser
import com.example.thulur.domain.model.Feed
import com.example.thulur.domain.model.PatchUserSettings
import com.example.thulur.domain.model.UserSettings
import com.example.thulur.domain.session.ReadArticlesCache
import com.example.thulur_api.dtos.ArticleDto
import com.example.thulur_api.dtos.AuthSessionDto
import com.example.thulur_api.dtos.FeedDto
import com.example.thulur_api.dtos.UpdateUserSettingsDto
import com.example.thulur_api.dtos.UserDto
import com.example.thulur_api.dtos.UserSettingsDto
import com.example.thulur_api.dtos.chat.ChatResponseDto
import kotlin.time.Instant
import kotlinx.datetime.LocalDate

/**
 * isRead comes from the cache, since the server does not know what this app has opened.
 */
internal fun ArticleDto.toArticle(readArticlesCache: ReadArticlesCache): Article = Article(
    id = id,
    title = title,
    url = url,
    summary = summary,
    imageUrl = imageUrl,
    sourceName = sourceName,
    publishedAt = publishedAt?.let { runCatching { Instant.parse(it) }.getOrNull() },
    isSuggestion = isSuggestion,
    isRead = readArticlesCache.isRead(id),
)

/**
 * Null for a missing date or one that is not yyyy-MM-dd.
 */
internal fun toDailyFeedDateOrNull(value: String?): LocalDate? =
    value?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

/**
 * Arguments are passed by position, so they must follow the order of UserSettings' constructor; if
 * two fields of the same type swap places there, this still compiles.
 */
internal fun UserSettingsDto.toDomain(): UserSettings =
    UserSettings(language, suggestionsOutside, notificationsTime)

internal fun PatchUserSettings.toDto(): UpdateUserSettingsDto =
    UpdateUserSettingsDto(language, suggestionsOutside, notificationsTime)

internal fun FeedDto.toDomain(): Feed = Feed(id, name, identifier)

internal fun UserDto.toDomain(): CurrentUser = CurrentUser(id, email, subscriptionTier)

/**
 * createdAt and lastUsedAt are both nullable strings passed by position, so swapping them compiles
 * silently; the times stay in the server's text form.
 */
internal fun AuthSessionDto.toDomain(): AuthSession =
    AuthSession(id, deviceName, platform, createdAt, lastUsedAt, isCurrent)

internal fun ChatResponseDto.toDomain(): ChatReply = ChatReply(response, articleIds)
