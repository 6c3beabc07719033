/*
 * Adds RedeemViewModel to Hilt's view model map under its class key: BindsModule binds the
 * injectable view model as a ViewModel and KeyModule records the key with a true flag.
 */
package com.soldador.xtrarewards.presentation.redeem;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RedeemViewModel_HiltModules {
  private RedeemViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body, since the binding only widens RedeemViewModel to ViewModel.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @LazyClassKey(RedeemViewModel.class)
    public abstract ViewModel binds(RedeemViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @HiltViewModelMap.KeySet
    @LazyClassKey(RedeemViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
