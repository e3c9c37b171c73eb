/*
 * Root composable: sets a default Coil image loader, starts Koin with appModules, and renders
 * AppRootRoute inside the design scale provider.
 */
package com.example.thulur

import androidx.compose.runtime.Composable
import coil3.ImageLoader
import coil3.compose.setSingletonImageLoaderFactory
import com.example.thulur.di.appModules
import com.example.thulur.presentation.root.AppRootRoute
import com.example.thulur.presentation.theme.ProvideThulurDesignScale
import org.koin.compose.KoinApplication
import org.koin.dsl.koinConfiguration

@Composable
@Suppress("FunctionName")
fun App() {
    setSingletonImageLoaderFactory { context -> ImageLoader.Builder(context).build() }

    // Composables that inject dependencies must sit inside this block to reach the Koin context.
    KoinApplication(
        configuration = koinConfiguration {
            modules(appModules)
        },
    ) {
        ProvideThulurDesignScale {
            AppRootRoute()
        }
    }
}
