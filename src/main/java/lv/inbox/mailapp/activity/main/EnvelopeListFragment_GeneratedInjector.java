/*
 * Hilt entry point in the fragment component through which an EnvelopeListFragment gets its
 * injected members filled.
 */
package lv.inbox.mailapp.activity.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = EnvelopeListFragment.class
)
@InstallIn(FragmentComponent.class)
@GeneratedEntryPoint
public interface EnvelopeListFragment_GeneratedInjector {
  void injectEnvelopeListFragment(EnvelopeListFragment envelopeListFragment);
}
