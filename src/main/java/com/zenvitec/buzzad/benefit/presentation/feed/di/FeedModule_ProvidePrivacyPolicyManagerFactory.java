/*
 * Produces PrivacyPolicyManager instances from a PrivacyPolicyUseCase through FeedModule. get()
 * reads the use case from its provider on every call and delegates to the static method.
 * DaggerFeedComponent calls that static method directly with its stored use case.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.di;

import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FeedModule_ProvidePrivacyPolicyManagerFactory implements Factory<PrivacyPolicyManager> {
  public final FeedModule module;

  public final Provider<PrivacyPolicyUseCase> privacyPolicyUseCaseProvider;

  public FeedModule_ProvidePrivacyPolicyManagerFactory(FeedModule module,
      Provider<PrivacyPolicyUseCase> privacyPolicyUseCaseProvider) {
    this.module = module;
    this.privacyPolicyUseCaseProvider = privacyPolicyUseCaseProvider;
  }

  @Override
  public PrivacyPolicyManager get() {
    return providePrivacyPolicyManager(module, privacyPolicyUseCaseProvider.get());
  }

  public static FeedModule_ProvidePrivacyPolicyManagerFactory create(FeedModule module,
      Provider<PrivacyPolicyUseCase> privacyPolicyUseCaseProvider) {
    return new FeedModule_ProvidePrivacyPolicyManagerFactory(module, privacyPolicyUseCaseProvider);
  }

  /**
   * A null return from the module becomes a NullPointerException here, rather than a null being
   * injected into a screen.
   */
  public static PrivacyPolicyManager providePrivacyPolicyManager(FeedModule instance,
      PrivacyPolicyUseCase privacyPolicyUseCase) {
    return Preconditions.checkNotNull(instance.providePrivacyPolicyManager(privacyPolicyUseCase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
