/*
 * Supplies TutorialVideosViewModel objects to Dagger: the factory keeps a UserRepository provider,
 * and get() obtains a repository from it and hands it to newInstance.
 */
package com.soldador.xtrarewards.presentation.tutorials;

import com.soldador.xtrarewards.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialVideosViewModel_Factory implements Factory<TutorialVideosViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public TutorialVideosViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public TutorialVideosViewModel get() {
    // Every call constructs a separate view model, so any sharing of the repository depends
    // entirely on how the provider is scoped.
    return newInstance(userRepositoryProvider.get());
  }

  public static TutorialVideosViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider) {
    return new TutorialVideosViewModel_Factory(userRepositoryProvider);
  }

  /**
   * Lets a caller that already has a UserRepository build the view model without going through a
   * Provider.
   */
  public static TutorialVideosViewModel newInstance(UserRepository userRepository) {
    return new TutorialVideosViewModel(userRepository);
  }
}
