/*
 * Installed in FragmentComponent, so every fragment component implements injectNewsFragment and
 * can be cast to this type to fill NewsFragment's injected fields.
 */
package lv.inbox.v2.news;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point that injects NewsFragment's fields within the fragment component.
 */
@OriginatingElement(
    topLevelClass = NewsFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface NewsFragment_GeneratedInjector {
  void injectNewsFragment(NewsFragment newsFragment);
}
