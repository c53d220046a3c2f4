/*
 * Dagger factory for BluetoothController that holds one provider per constructor argument. get()
 * resolves the A2dpManager, BluetoothScanner and Context providers in constructor order and passes
 * them to newInstance, which calls the constructor directly.
 */
package com.brasato.bluetooth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothController_Factory implements Factory<BluetoothController> {
  private  final Provider<A2dpManager> a2dpManagerProvider;

  private  final Provider<BluetoothScanner> scannerProvider;

  private  final Provider<Context> contextProvider;

  public BluetoothController_Factory(Provider<A2dpManager> a2dpManagerProvider,
      Provider<BluetoothScanner> scannerProvider,
      Provider<Context> contextProvider) {
    this.a2dpManagerProvider = a2dpManagerProvider;
    this.scannerProvider = scannerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothController get() {
    // The providers are queried again on every call, and newInstance always calls new, so this
    // factory caches nothing; each get() yields a separate controller.
    return newInstance(a2dpManagerProvider.get(), scannerProvider.get(), contextProvider.get());
  }

  public static BluetoothController_Factory create(Provider<A2dpManager> a2dpManagerProvider,
      Provider<BluetoothScanner> scannerProvider,
      Provider<Context> contextProvider) {
    return new BluetoothController_Factory(a2dpManagerProvider, scannerProvider, contextProvider);
  }

  public static BluetoothController newInstance(A2dpManager a2dpManager, BluetoothScanner scanner,
      Context context) {
    return new BluetoothController(a2dpManager, scanner, context);
  }
}
