/*
 * Renders OnboardingScreenLayout with two empty lambdas, so both arguments do nothing.
 */
package lv.inbox.v2.onboarding.ui

import androidx.compose.runtime.Composable

@Composable
internal fun OnboardingScreenLayoutContent() {
    OnboardingScreenLayout({}, {})
}
