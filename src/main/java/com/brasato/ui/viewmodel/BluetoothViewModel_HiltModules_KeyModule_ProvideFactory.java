/*
 * Exposes KeyModule.provide through a stateless factory shared via a holder class, so every get
 * returns true, the marker that places BluetoothViewModel's key in the key set.
 */
package com.brasato.ui.viewmodel;

import dagger.internal.Factory;

public final class BluetoothViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BluetoothViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BluetoothViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BluetoothViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BluetoothViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
