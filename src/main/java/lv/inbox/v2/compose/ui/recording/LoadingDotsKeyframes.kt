package lv.inbox.v2.compose.ui.recording

import androidx.compose.animation.core.KeyframesSpec
import androidx.compose.animation.core.LinearOutSlowInEasing

object LoadingDotsKeyframes : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(keyframes: KeyframesSpec.KeyframesSpecConfig<Float>) {
        // the infix "with" is a member extension of the config, so it needs the config as receiver
        with(keyframes) {
            // Pulse lasts 200ms up and 200ms down, then the value stays at 0 until 2000ms, so each
            // cycle is mostly idle.
            durationMillis = 2000
            0.0f at 0 with LinearOutSlowInEasing
            1.0f at 200 with LinearOutSlowInEasing
            0.0f at 400 with LinearOutSlowInEasing
            0.0f at 2000
        }
    }
}
