/*
 * Supplies UserRepository objects to Dagger by resolving a MainApiService and a SessionManager and
 * passing them to the constructor in that order. The factory holds only the two providers. The
 * create method wraps them, get resolves them, and newInstance does the construction so it can
 * also be called directly.
 */
package com.soldador.xtrarewards.data.repository;

import com.soldador.xtrarewards.data.local.SessionManager;
import com.soldador.xtrarewards.data.remote.MainApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<MainApiService> mainApiServiceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  public UserRepository_Factory(Provider<MainApiService> mainApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    this.mainApiServiceProvider = mainApiServiceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public UserRepository get() {
    // Resolves the API service before the session manager and builds a new repository on every
    // call.
    return newInstance(mainApiServiceProvider.get(), sessionManagerProvider.get());
  }

  public static UserRepository_Factory create(Provider<MainApiService> mainApiServiceProvider,
      Provider<SessionManager> sessionManagerProvider) {
    return new UserRepository_Factory(mainApiServiceProvider, sessionManagerProvider);
  }

  public static UserRepository newInstance(MainApiService mainApiService,
      SessionManager sessionManager) {
    return new UserRepository(mainApiService, sessionManager);
  }
}
