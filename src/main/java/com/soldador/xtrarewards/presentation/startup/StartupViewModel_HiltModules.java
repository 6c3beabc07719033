/*
 * Registers StartupViewModel with Hilt under its class key: BindsModule exposes the injectable
 * view model as a ViewModel and KeyModule puts the key into the key set.
 */
package com.soldador.xtrarewards.presentation.startup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StartupViewModel_HiltModules {
  private StartupViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(StartupViewModel.class)
    public abstract ViewModel binds(StartupViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Returns a constant true, so the key set only ever records presence of StartupViewModel,
     * never absence.
     */
    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(StartupViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
