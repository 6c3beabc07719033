/*
 * Declares the hook through which a MyFcmService object receives its injected fields.
 */
package com.soldador.xtrarewards.fcm;

/** @see com.soldador.xtrarewards.fcm.MyFcmService */
public interface MyFcmService_GeneratedInjector {
  void injectMyFcmService(MyFcmService myFcmService);
}
