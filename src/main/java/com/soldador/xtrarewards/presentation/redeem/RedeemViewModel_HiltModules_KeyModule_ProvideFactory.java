/*
 * Wraps the redeem key-set flag from KeyModule.provide in a Factory<Boolean> whose single shared
 * instance comes from create.
 */
package com.soldador.xtrarewards.presentation.redeem;

import dagger.internal.Factory;

public final class RedeemViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static RedeemViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return RedeemViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: INSTANCE is built once, on first use of create, through Java's class
   * initialization.
   */
  private static final class InstanceHolder {
    private static final RedeemViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RedeemViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
