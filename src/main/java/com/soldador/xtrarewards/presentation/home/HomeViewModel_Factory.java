/*
 * Creates HomeViewModel objects for dependency injection, holding a Provider for each constructor
 * argument and resolving both afresh on every get call. The static create method wraps a pair of
 * providers in a new factory, while newInstance builds the view model directly from values already
 * in hand.
 */
package com.soldador.xtrarewards.presentation.home;

import com.soldador.xtrarewards.data.local.SessionManager;
import com.soldador.xtrarewards.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public HomeViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  /**
   * Providers are read in constructor order, user repository then session manager; whether calls
   * see shared instances is left to the providers' own scopes.
   */
  @Override
  public HomeViewModel get() {
    return newInstance(userRepositoryProvider.get(), sessionManagerProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new HomeViewModel_Factory(userRepositoryProvider, sessionManagerProvider);
  }

  public static HomeViewModel newInstance(UserRepository userRepository,
      SessionManager sessionManager) {
    return new HomeViewModel(userRepository, sessionManager);
  }
}
