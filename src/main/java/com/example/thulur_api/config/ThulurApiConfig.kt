package com.example.thulur_api.config

import kotlin.time.Duration

/**
 * baseUrl has no trailing slash; the methods append their paths to it.
 */
data class ThulurApiConfig(
    val baseUrl: String,
    val chatTimeout: Duration,
)
