/*
 * Assembles a BluetoothRepository from a BluetoothController and a BluetoothScanner. Both come
 * from their providers only when get runs, so each call constructs a new repository around
 * whatever instances the providers return then.
 */
package com.brasato.repository;

import com.brasato.bluetooth.BluetoothController;
import com.brasato.bluetooth.BluetoothScanner;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothRepository_Factory implements Factory<BluetoothRepository> {
  private final Provider<BluetoothController> controllerProvider;

  private final Provider<BluetoothScanner> scannerProvider;

  /**
   * Only stores the providers, so no controller or scanner is built until get is called.
   */
  public BluetoothRepository_Factory(Provider<BluetoothController> controllerProvider,
      Provider<BluetoothScanner> scannerProvider) {
    this.controllerProvider = controllerProvider;
    this.scannerProvider = scannerProvider;
  }

  @Override
  public BluetoothRepository get() {
    // Java evaluates arguments left to right, so the controller provider is queried before the
    // scanner provider, matching the constructor order.
    return newInstance(controllerProvider.get(), scannerProvider.get());
  }

  public static BluetoothRepository_Factory create(
      Provider<BluetoothController> controllerProvider, Provider<BluetoothScanner> scannerProvider) {
    return new BluetoothRepository_Factory(controllerProvider, scannerProvider);
  }

  public static BluetoothRepository newInstance(BluetoothController controller,
      BluetoothScanner scanner) {
    return new BluetoothRepository(controller, scanner);
  }
}
