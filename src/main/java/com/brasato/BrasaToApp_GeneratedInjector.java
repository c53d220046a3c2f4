/*
 * Members-injection method for BrasaToApp, implemented by the singleton component SingletonC.
 */
package com.brasato;

public interface BrasaToApp_GeneratedInjector {
  void injectBrasaToApp(BrasaToApp brasaToApp);
}
