/*
 * Declares one JVM-only drawable, an XML file under the same resource root, and a collector that
 * adds it to the map it is given.
 */
@file:OptIn(InternalResourceApi::class)

package evlelor.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

// Root of this module's packaged resources.
private const val MD: String = "composeResources/evlelor.composeapp.generated.resources/"

@delegate:ResourceContentHash(hash = 470159096)
internal val Res.drawable.compose_multiplatform: DrawableResource by lazy {
      DrawableResource("drawable:compose_multiplatform", setOf(
        ResourceItem(setOf(),
    "${MD}drawable/compose-multiplatform.xml", -1, -1),
      ))
    }

/**
 * allDrawableResources runs this after the common-main collector, so this key would override a
 * same-named common entry.
 */
@InternalResourceApi
internal fun _collectJvmMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  map.put("compose_multiplatform", Res.drawable.compose_multiplatform)
}
