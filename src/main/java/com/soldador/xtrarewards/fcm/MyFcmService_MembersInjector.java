/*
 * Fills the userRepository field of an existing MyFcmService object. The injectMembers method
 * resolves a repository from the provider and writes it through the static injectUserRepository.
 */
package com.soldador.xtrarewards.fcm;

import com.soldador.xtrarewards.data.repository.UserRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyFcmService_MembersInjector implements MembersInjector<MyFcmService> {
  private final Provider<UserRepository> userRepositoryProvider;

  public MyFcmService_MembersInjector(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  public static MembersInjector<MyFcmService> create(
      Provider<UserRepository> userRepositoryProvider) {
    return new MyFcmService_MembersInjector(userRepositoryProvider);
  }

  @Override
  public void injectMembers(MyFcmService instance) {
    injectUserRepository(instance, userRepositoryProvider.get());
  }

  public static void injectUserRepository(MyFcmService instance, UserRepository userRepository) {
    // Writes the field directly, so it cannot be private. The field stays null until injection has
    // run.
    instance.userRepository = userRepository;
  }
}
