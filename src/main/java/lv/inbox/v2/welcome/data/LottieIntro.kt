/*
 * Loads a Lottie animation from a raw resource and plays it in an endless loop inside the given
 * modifier.
 */
package lv.inbox.v2.welcome.data

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun LottieIntro(
    modifier: Modifier,
    @RawRes image: Int
) {
    // The composition is null until loading finishes, so the animation draws nothing before then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(image))

    LottieAnimation(
        composition = composition,
        modifier = modifier,
        iterations = LottieConstants.IterateForever
    )
}
