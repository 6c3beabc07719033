/*
 * Creates RedeemViewModel objects from a single UserRepository provider, fetching a repository on
 * each get call. The static newInstance builds one from a repository already in hand, and create
 * wraps a provider.
 */
package com.soldador.xtrarewards.presentation.redeem;

import com.soldador.xtrarewards.data.repository.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RedeemViewModel_Factory implements Factory<RedeemViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public RedeemViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  /**
   * No caching happens here, so each call builds a new view model.
   */
  @Override
  public RedeemViewModel get() {
    return newInstance(userRepositoryProvider.get());
  }

  public static RedeemViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new RedeemViewModel_Factory(userRepositoryProvider);
  }

  public static RedeemViewModel newInstance(UserRepository userRepository) {
    return new RedeemViewModel(userRepository);
  }
}
