/*
 * Declares four drawable resources for the common source set and a collector that registers them
 * by name. Each resource points at one file under the module's resource root, with an empty
 * qualifier set. Each property builds its DrawableResource only when first read. The collector
 * reads all four properties, so calling it creates every one of them.
 */
@file:OptIn(InternalResourceApi::class)

package evlelor.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

// Root of this module's packaged resources.
private const val MD: String = "composeResources/evlelor.composeapp.generated.resources/"

@delegate:ResourceContentHash(hash = -1764739565)
internal val Res.drawable.ic_book_marked: DrawableResource by lazy {
      DrawableResource("drawable:ic_book_marked", setOf(
        ResourceItem(setOf(),
    "${MD}drawable/ic_book_marked.svg", -1, -1),
      ))
    }

/**
 * The id uses the property name with underscores, while the path keeps the file's hyphens. For
 * example, thulur_icon_v1_light maps to drawable/thulur-icon-v1-light.png under MD.
 */
@delegate:ResourceContentHash(hash = 1643432819)
internal val Res.drawable.thulur_icon_v1_light: DrawableResource by lazy {
      DrawableResource("drawable:thulur_icon_v1_light", setOf(
        ResourceItem(setOf(),
    "${MD}drawable/thulur-icon-v1-light.png", -1, -1),
      ))
    }

@delegate:ResourceContentHash(hash = 44972373)
internal val Res.drawable.thulur_icon_v1_nobg_dark: DrawableResource by lazy {
      DrawableResource("drawable:thulur_icon_v1_nobg_dark", setOf(
        ResourceItem(setOf(),
    "${MD}drawable/thulur-icon-v1-nobg-dark.png", -1, -1),
      ))
    }

@delegate:ResourceContentHash(hash = -1964491117)
internal val Res.drawable.thulur_icon_v2_light: DrawableResource by lazy {
      DrawableResource("drawable:thulur_icon_v2_light", setOf(
        ResourceItem(setOf(),
    "${MD}drawable/thulur-icon-v2-light.png", -1, -1),
      ))
    }

/**
 * Keys are the bare names without the "drawable:" prefix used in the resource ids.
 * allDrawableResources calls this before the JVM collector.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("ic_book_marked", Res.drawable.ic_book_marked)
  map.put("thulur_icon_v1_light", Res.drawable.thulur_icon_v1_light)
  map.put("thulur_icon_v1_nobg_dark", Res.drawable.thulur_icon_v1_nobg_dark)
  map.put("thulur_icon_v2_light", Res.drawable.thulur_icon_v2_light)
}
