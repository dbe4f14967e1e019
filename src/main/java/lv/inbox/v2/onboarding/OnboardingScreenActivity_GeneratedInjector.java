/*
 * Installed in ActivityComponent, so every activity component implements
 * injectOnboardingScreenActivity. Hilt_OnboardingScreenActivity.inject() casts its component to
 * this type and calls the method once.
 */
package lv.inbox.v2.onboarding;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects OnboardingScreenActivity's fields within the activity component.
 */
@OriginatingElement(
    topLevelClass = OnboardingScreenActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface OnboardingScreenActivity_GeneratedInjector {
  void injectOnboardingScreenActivity(OnboardingScreenActivity onboardingScreenActivity);
}
