/*
 * Creates LoginViewModel objects from an AuthApiService provider and an AuthRepository provider,
 * fetching both each time get runs. Callers can also skip the providers and hand finished
 * dependencies to newInstance, which get itself uses, so any change to construction belongs there.
 */
package com.soldador.xtrarewards.presentation.login;

import com.soldador.xtrarewards.data.remote.AuthApiService;
import com.soldador.xtrarewards.data.repository.AuthRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<AuthApiService> authApiServiceProvider;

  private final Provider<AuthRepository> authRepositoryProvider;

  public LoginViewModel_Factory(Provider<AuthApiService> authApiServiceProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    this.authApiServiceProvider = authApiServiceProvider;
    this.authRepositoryProvider = authRepositoryProvider;
  }

  /**
   * Argument order matches the LoginViewModel constructor: the API service comes first, then the
   * repository.
   */
  @Override
  public LoginViewModel get() {
    return newInstance(authApiServiceProvider.get(), authRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<AuthApiService> authApiServiceProvider,
      Provider<AuthRepository> authRepositoryProvider) {
    return new LoginViewModel_Factory(authApiServiceProvider, authRepositoryProvider);
  }

  public static LoginViewModel newInstance(AuthApiService authApiService,
      AuthRepository authRepository) {
    return new LoginViewModel(authApiService, authRepository);
  }
}
