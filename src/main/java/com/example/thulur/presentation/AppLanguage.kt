/*
 * Maps free-form language strings onto the two app codes, pl and en, and derives display names and
 * API codes from that single mapping.
 */
package com.example.thulur.presentation

const val DEFAULT_APP_LANGUAGE_CODE = "en"
const val APP_LANGUAGE_ENGLISH = "English"
const val APP_LANGUAGE_POLISH = "Polish"

fun String.normalizeAppLanguageCode(): String {
    // Case and surrounding spaces are ignored, so " PL-pl " gives pl. Any unrecognised value, such
    // as "de", falls back to en.
    return when (trim().lowercase()) {
        "pl", "polish", "pl-pl" -> "pl"
        "en", "english", "en-gb", "en-us" -> "en"
        else -> DEFAULT_APP_LANGUAGE_CODE
    }
}

fun String.toDisplayAppLanguage(): String {
    return when (normalizeAppLanguageCode()) {
        "pl" -> APP_LANGUAGE_POLISH
        else -> APP_LANGUAGE_ENGLISH
    }
}

fun String.toApiLanguageCode(): String = normalizeAppLanguageCode()

fun String.isPolishAppLanguage(): Boolean = normalizeAppLanguageCode() == "pl"
