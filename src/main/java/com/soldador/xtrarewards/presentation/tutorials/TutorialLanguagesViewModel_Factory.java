/*
 * Supplies TutorialLanguagesViewModel objects to Dagger: create() wraps a UserRepository provider,
 * and each get() pulls a repository from it and passes it to newInstance.
 */
package com.soldador.xtrarewards.presentation.tutorials;

import com.soldador.xtrarewards.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialLanguagesViewModel_Factory implements Factory<TutorialLanguagesViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public TutorialLanguagesViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public TutorialLanguagesViewModel get() {
    // A new view model is built on every call, while whether the repository is shared or fresh is
    // decided by the provider, not here.
    return newInstance(userRepositoryProvider.get());
  }

  public static TutorialLanguagesViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new TutorialLanguagesViewModel_Factory(userRepositoryProvider);
  }

  /**
   * Static entry point that skips the provider, so callers that already hold a UserRepository can
   * build the view model directly.
   */
  public static TutorialLanguagesViewModel newInstance(UserRepository userRepository) {
    return new TutorialLanguagesViewModel(userRepository);
  }
}
