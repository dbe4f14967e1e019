/*
 * Declares the Hilt entry point that the activity component implements, so the activity's base
 * class can ask that component to fill in a ComposeActivity's injected fields.
 */
package lv.inbox.v2.compose.ui;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ActivityComponent.class})
@OriginatingElement(topLevelClass = ComposeActivity.class)
@GeneratedEntryPoint
public interface ComposeActivity_GeneratedInjector {
  void injectComposeActivity(ComposeActivity unsafeCast);
}
