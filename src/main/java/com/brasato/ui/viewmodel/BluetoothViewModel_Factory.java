/*
 * Constructs a BluetoothViewModel around a BluetoothRepository taken from the provider at each get
 * call, giving a new view model per call.
 */
package com.brasato.ui.viewmodel;

import com.brasato.repository.BluetoothRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothViewModel_Factory implements Factory<BluetoothViewModel> {
  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  public BluetoothViewModel_Factory(Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
  }

  @Override
  public BluetoothViewModel get() {
    return newInstance(bluetoothRepositoryProvider.get());
  }

  public static BluetoothViewModel_Factory create(
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    return new BluetoothViewModel_Factory(bluetoothRepositoryProvider);
  }

  /**
   * Used by get, and usable directly when a repository is already at hand, which bypasses the
   * provider.
   */
  public static BluetoothViewModel newInstance(BluetoothRepository bluetoothRepository) {
    return new BluetoothViewModel(bluetoothRepository);
  }
}
