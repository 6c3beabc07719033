/*
 * Creates StartupViewModel objects from one UserRepository provider, resolving it again on each
 * get call.
 */
package com.soldador.xtrarewards.presentation.startup;

import com.soldador.xtrarewards.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartupViewModel_Factory implements Factory<StartupViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public StartupViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * Delegates to newInstance so that both the provider path and direct construction build the view
   * model the same way.
   */
  @Override
  public StartupViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static StartupViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new StartupViewModel_Factory(userRepositoryProvider);
  }

  /**
   * Passes the repository through unchanged; no null check is made here.
   */
  public static StartupViewModel newInstance(UserRepository userRepository) {
    return new StartupViewModel(userRepository);
  }
}
