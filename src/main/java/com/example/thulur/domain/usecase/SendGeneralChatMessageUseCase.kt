/*
 * Sends a message to the general chat through the repository and returns its ChatReply; thread
 * chat uses a separate repository method.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.ChatReply
import com.example.thulur.domain.repository.ThulurApiRepository

class SendGeneralChatMessageUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(message: String): ChatReply =
        thulurApiRepository.sendGeneralChatMessage(message)
}
