/*
 * Declares one method that injects dependencies into a given MainActivity instance.
 */
package com.soldador.xtrarewards;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
