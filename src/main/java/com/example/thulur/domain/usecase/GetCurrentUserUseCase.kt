/*
 * Delegates to the repository for the current user, and any failure from that call reaches the
 * caller unhandled.
 */
package com.example.thulur.domain.usecase

import com.example.thulur.domain.model.CurrentUser
import com.example.thulur.domain.repository.ThulurApiRepository

class GetCurrentUserUseCase(
    private val thulurApiRepository: ThulurApiRepository,
) {
    suspend operator fun invoke(): CurrentUser = thulurApiRepository.getCurrentUser()
}
