/*
 * Declares two font resources, each a single TrueType file with no qualifiers, and a collector
 * that registers them under their bare names. allFontResources fills its map with this collector,
 * and reading each property there creates it lazily.
 */
@file:OptIn(InternalResourceApi::class)

package evlelor.composeapp.generated.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

// Root of this module's packaged resources.
private const val MD: String = "composeResources/evlelor.composeapp.generated.resources/"

/**
 * The full path is MD plus "font/lora_variable.ttf", so the file sits under
 * composeResources/evlelor.composeapp.generated.resources/font/.
 */
@delegate:ResourceContentHash(hash = 376954500)
internal val Res.font.lora_variable: FontResource by lazy {
      FontResource("font:lora_variable", setOf(
        ResourceItem(setOf(),
    "${MD}font/lora_variable.ttf", -1, -1),
      ))
    }

@delegate:ResourceContentHash(hash = 1023465942)
internal val Res.font.public_sans_variable: FontResource by lazy {
      FontResource("font:public_sans_variable", setOf(
        ResourceItem(setOf(),
    "${MD}font/public_sans_variable.ttf", -1, -1),
      ))
    }

/**
 * After this call, both font properties have been created, and the map holds two entries.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("lora_variable", Res.font.lora_variable)
  map.put("public_sans_variable", Res.font.public_sans_variable)
}
