/*
 * Shows a drawable resource with no content description, so accessibility services get no label
 * for it.
 */
package lv.inbox.v2.onboarding.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

// Onboarding page illustration, scaled to fit inside the given modifier's bounds
@Composable
fun AppImage(modifier: Modifier, @DrawableRes imageId: Int) {
    // Fit keeps the aspect ratio, so empty space may remain on one axis of the bounds.
    Image(
        painter = painterResource(id = imageId),
        contentDescription = null,
        modifier = modifier,
        contentScale = ContentScale.Fit
    )
}
