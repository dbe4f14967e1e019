/*
 * Supplies a LetterTileProvider from MailAppHiltModule.INSTANCE.letterTileProvider, which needs no
 * dependencies. As a result, create returns one shared factory held in InstanceHolder.
 */
package lv.inbox.v2;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import lv.inbox.android.avatar.LetterTileProvider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MailAppHiltModule_LetterTileProviderFactory implements Factory<LetterTileProvider> {
  @Override
  public LetterTileProvider get() {
    // The factory is shared, but each get call still asks the module, so this class caches no
    // provider.
    return letterTileProvider();
  }

  public static MailAppHiltModule_LetterTileProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static LetterTileProvider letterTileProvider() {
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.letterTileProvider());
  }

  /**
   * Loading this holder class lazily defers creation of the shared factory until create is first
   * called.
   */
  public static final class InstanceHolder {
    public static final MailAppHiltModule_LetterTileProviderFactory INSTANCE = new MailAppHiltModule_LetterTileProviderFactory();
  }
}
