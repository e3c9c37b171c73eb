/*
 * Res is the entry point for this module's packaged resources. readBytes and getUri prefix a
 * relative path with the resource root. Its nested objects act as receivers for the generated
 * extension properties.
 */
package evlelor.composeapp.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
internal object Res {
  /**
   * The path is appended to the root as given, so a relative path like "font/lora_variable.ttf"
   * reads that font's bytes.
   */
  @OptIn(InternalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/evlelor.composeapp.generated.resources/" + path)

  @OptIn(InternalResourceApi::class)
  fun getUri(path: String): String =
      getResourceUri("composeResources/evlelor.composeapp.generated.resources/" + path)

  /**
   * These are empty marker objects, and only drawable and font carry extension properties here.
   */
  internal object drawable

  internal object string

  internal object array

  internal object plurals

  internal object font
}
