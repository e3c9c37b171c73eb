// Stand-in: compatibility declarations that voyager-koin-desktop 1.1.0-beta02 calls from its inline
// koinScreenModel and that Koin 4 no longer ships. Compiled into the app; not Koin's code.
package org.koin.compose.stable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import org.koin.core.parameter.ParametersDefinition

/**
 * Holds the parameters lambda so that Compose treats it as stable.
 */
@Stable
class StableParametersDefinition(val parametersDefinition: ParametersDefinition?)

@Composable
fun rememberStableParametersDefinition(
    parametersDefinition: ParametersDefinition?,
): StableParametersDefinition = remember { StableParametersDefinition(parametersDefinition) }
