/*
 * Supplies the Gson binding from MailAppHiltModule.INSTANCE.gson, which takes no dependencies.
 * Because of that, create hands out one shared factory from InstanceHolder instead of building a
 * new one.
 */
package lv.inbox.v2;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MailAppHiltModule_GsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return gson();
  }

  public static MailAppHiltModule_GsonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Gson gson() {
    // A null Gson from the module throws a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(MailAppHiltModule.INSTANCE.gson());
  }

  /**
   * The JVM initializes this holder class only on first access, so INSTANCE is created lazily and
   * without locking.
   */
  public static final class InstanceHolder {
    public static final MailAppHiltModule_GsonFactory INSTANCE = new MailAppHiltModule_GsonFactory();
  }
}
