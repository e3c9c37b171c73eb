/*
 * Unknown covers unmatched tier names and tiers not yet fetched.
 */
package com.example.thulur.presentation.root

enum class AppSubscriptionTier {
    Unknown,
    Free,
    Pro,
    Corporate
}
