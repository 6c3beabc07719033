/*
 * Wraps KeyModule's constant true as a Factory<Boolean>; create() returns one shared instance, and
 * both get() and the static provide() delegate to KeyModule.provide().
 */
package com.soldador.xtrarewards.presentation.tutorials;

import dagger.internal.Factory;

public final class TutorialLanguagesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TutorialLanguagesViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TutorialLanguagesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays building INSTANCE until create() first touches it, and JVM class
   * initialisation makes that construction happen once.
   */
  private static final class InstanceHolder {
    private static final TutorialLanguagesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TutorialLanguagesViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
