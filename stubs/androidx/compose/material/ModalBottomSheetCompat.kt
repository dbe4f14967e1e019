// Stand-in for the rememberModalBottomSheetState(confirmStateChange = ...) overload of Compose
// Material <= 1.6, which no served version has (1.7.6 names the parameter confirmValueChange).
// The app's explicit imports pick this overload for confirmStateChange = calls.
@file:JvmName("ModalBottomSheetCompatKt")
package androidx.compose.material

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.Composable

@Composable
fun rememberModalBottomSheetState(
    initialValue: ModalBottomSheetValue,
    animationSpec: AnimationSpec<Float> = SwipeableDefaults.AnimationSpec,
    confirmStateChange: (ModalBottomSheetValue) -> Boolean,
    skipHalfExpanded: Boolean = false,
): ModalBottomSheetState = rememberModalBottomSheetState(
    // Named: a positional call would resolve to this function itself.
    initialValue = initialValue,
    animationSpec = animationSpec,
    confirmValueChange = confirmStateChange,
    skipHalfExpanded = skipHalfExpanded,
)
