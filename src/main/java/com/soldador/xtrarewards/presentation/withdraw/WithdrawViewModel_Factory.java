/*
 * Supplies WithdrawViewModel objects to Dagger from two providers, one for UserRepository and one
 * for SessionManager; get() pulls one value from each and passes both to newInstance.
 */
package com.soldador.xtrarewards.presentation.withdraw;

import com.soldador.xtrarewards.data.local.SessionManager;
import com.soldador.xtrarewards.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WithdrawViewModel_Factory implements Factory<WithdrawViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public WithdrawViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public WithdrawViewModel get() {
    // The repository provider is read before the session manager provider, and a new view model is
    // built on each call.
    return newInstance(userRepositoryProvider.get(), sessionManagerProvider.get());
  }

  /**
   * Argument order must match the constructor: repository provider first, then session manager
   * provider, since both are stored by position.
   */
  public static WithdrawViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new WithdrawViewModel_Factory(userRepositoryProvider, sessionManagerProvider);
  }

  /**
   * Builds the view model directly from ready instances, passing the repository first and the
   * session manager second, as the WithdrawViewModel constructor expects.
   */
  public static WithdrawViewModel newInstance(UserRepository userRepository,
      SessionManager sessionManager) {
    return new WithdrawViewModel(userRepository, sessionManager);
  }
}
