package com.soldador.xtrarewards.di;

import android.content.Context;

import com.soldador.xtrarewards.data.local.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Delegates to AppModule's single INSTANCE with the application context.
 */
public final class AppModule_ProvideSessionManagerFactory implements Factory<SessionManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideSessionManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SessionManager get() {
    return provideSessionManager(contextProvider.get());
  }

  public static AppModule_ProvideSessionManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideSessionManagerFactory(contextProvider);
  }

  public static SessionManager provideSessionManager(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSessionManager(context));
  }
}
