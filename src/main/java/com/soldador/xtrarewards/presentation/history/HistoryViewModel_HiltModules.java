/*
 * Registers HistoryViewModel with Hilt's view-model lookup through two modules. KeyModule adds the
 * class to the set of known view-model keys. BindsModule maps that same key to the
 * HistoryViewModel instance, typed as ViewModel.
 */
package com.soldador.xtrarewards.presentation.history;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HistoryViewModel_HiltModules {
  private HistoryViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(HistoryViewModel.class)
    public static boolean provide() {
      // Only the map key matters here, and true serves as a fixed marker value.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(HistoryViewModel.class)
    public abstract ViewModel binds(HistoryViewModel vm);
  }
}
