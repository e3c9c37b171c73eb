/*
 * Declares the suspending operations behind feeds, articles, thread history, chat, user settings,
 * the current user and auth sessions. Each use case class calls exactly one of these methods. The
 * methods that return nothing can only signal completion by returning or failure by throwing.
 */
package com.example.thulur.domain.repository

import com.example.thulur.domain.model.ArticleParagraph
import com.example.thulur.domain.model.AuthSession
import com.example.thulur.domain.model.ChatReply
import com.example.thulur.domain.model.CurrentUser
import com.example.thulur.domain.model.DailyFeed
import com.example.thulur.domain.model.Feed
import com.example.thulur.domain.model.PatchUserSettings
import com.example.thulur.domain.model.ThreadHistory
import com.example.thulur.domain.model.UserSettings

import kotlinx.datetime.LocalDate

interface ThulurApiRepository {
    /**
     * The null default is declared on the interface, so any call through it may omit day, and
     * overriding implementations cannot declare a different default.
     */
    suspend fun getDailyFeed(day: LocalDate? = null): DailyFeed
    suspend fun getArticleParagraphs(articleId: String): List<ArticleParagraph>
    suspend fun getThreadHistory(threadId: String): ThreadHistory
    suspend fun sendGeneralChatMessage(message: String): ChatReply
    suspend fun sendThreadChatMessage(threadId: String, message: String): ChatReply
    suspend fun getUserSettings(): UserSettings
    suspend fun patchUserSettings(patch: PatchUserSettings): UserSettings
    suspend fun getFollowedFeeds(): List<Feed>
    suspend fun getAllFeeds(): List<Feed>
    suspend fun followFeed(identifier: String)
    suspend fun unfollowFeed(feedId: String)
    suspend fun getCurrentUser(): CurrentUser
    suspend fun getAuthSessions(): List<AuthSession>
    suspend fun terminateAuthSession(sessionId: String)
    suspend fun rateArticle(articleId: String, rating: Int)
}
