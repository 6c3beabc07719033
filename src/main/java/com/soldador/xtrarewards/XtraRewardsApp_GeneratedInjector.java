/*
 * Declares one method that injects dependencies into a given XtraRewardsApp instance.
 */
package com.soldador.xtrarewards;

public interface XtraRewardsApp_GeneratedInjector {
  void injectXtraRewardsApp(XtraRewardsApp xtraRewardsApp);
}
