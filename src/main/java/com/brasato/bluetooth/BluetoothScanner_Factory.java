/*
 * Dagger factory for BluetoothScanner. create() wraps a Context provider, and get() resolves it
 * and builds a new scanner through newInstance on every call.
 */
package com.brasato.bluetooth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothScanner_Factory implements Factory<BluetoothScanner> {
  private  final Provider<Context> contextProvider;

  public BluetoothScanner_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothScanner get() {
    return newInstance(contextProvider.get());
  }

  public static BluetoothScanner_Factory create(
      Provider<Context> contextProvider) {
    return new BluetoothScanner_Factory(contextProvider);
  }

  /**
   * Public static path for building a scanner from a Context the caller already holds, without
   * going through a provider.
   */
  public static BluetoothScanner newInstance(Context context) {
    return new BluetoothScanner(context);
  }
}
