/*
 * Creates ProfileViewModel objects from three providers, for the user repository, session manager
 * and auth repository, kept in final fields set once by the constructor. Each get call pulls one
 * value from every provider and passes them through newInstance, so get and direct construction
 * share a single path. The static create is the entry for code that holds providers rather than
 * values.
 */
package com.soldador.xtrarewards.presentation.profile;

import com.soldador.xtrarewards.data.local.SessionManager;
import com.soldador.xtrarewards.data.repository.AuthRepository;
import com.soldador.xtrarewards.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public ProfileViewModel_Factory(Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Providers are resolved left to right; if one throws, the later ones are not asked and no view
   * model is built.
   */
  @Override
  public ProfileViewModel get() {
    return newInstance(userRepositoryProvider.get(), sessionManagerProvider.get(), authRepositoryProvider.get());
  }

  public static ProfileViewModel_Factory create(Provider<UserRepository> userRepositoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new ProfileViewModel_Factory(userRepositoryProvider, sessionManagerProvider, authRepositoryProvider);
  }

  /**
   * Parameter order must match ProfileViewModel's constructor, the same order get uses.
   */
  public static ProfileViewModel newInstance(UserRepository userRepository,
      SessionManager sessionManager, AuthRepository authRepository) {
    return new ProfileViewModel(userRepository, sessionManager, authRepository);
  }
}
