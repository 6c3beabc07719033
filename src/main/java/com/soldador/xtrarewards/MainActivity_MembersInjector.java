/*
 * Fills a MainActivity's authRepository and userRepository fields from two providers held since
 * construction. get() is called only inside injectMembers, so each injection asks the providers
 * for values at that moment rather than when the injector is built. The static setters let a
 * caller that already holds repository instances assign them directly, skipping the providers.
 */
package com.soldador.xtrarewards;

import com.soldador.xtrarewards.data.repository.AuthRepository;
import com.soldador.xtrarewards.data.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  public MainActivity_MembersInjector(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider) {
    return new MainActivity_MembersInjector(authRepositoryProvider, userRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The auth repository is assigned before the user repository, each provider is queried once
    // per call, and neither result is checked for null before being stored.
    injectAuthRepository(instance, authRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectAuthRepository(MainActivity instance, AuthRepository authRepository) {
    // This writes the field directly from the same package, which only compiles while the field in
    // MainActivity is not private.
    instance.authRepository = authRepository;
  }

  public static void injectUserRepository(MainActivity instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }
}
