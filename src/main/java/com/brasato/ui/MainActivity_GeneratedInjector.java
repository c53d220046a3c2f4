/*
 * Declares the hook through which the component injects members into a MainActivity.
 */
package com.brasato.ui;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
