package com.example.thulur.presentation.auth

import cafe.adriel.voyager.core.model.ScreenModel
import com.example.thulur.domain.session.SecureTokenStore
import com.example.thulur_api.ThulurApi

// SKELETON (section E)
class AuthViewModel(
    private val thulurApi: ThulurApi,
    private val secureTokenStore: SecureTokenStore,
) : ScreenModel
