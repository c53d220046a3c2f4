/*
 * Constructs a HomeViewModel from a NetworkRepository and a BluetoothRepository, both read from
 * providers at each get call, so every call yields a new view model.
 */
package com.brasato.ui.viewmodel;

import com.brasato.repository.BluetoothRepository;
import com.brasato.repository.NetworkRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<NetworkRepository> networkRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  /**
   * Only the providers are kept here; resolving them is deferred until get.
   */
  public HomeViewModel_Factory(Provider<NetworkRepository> networkRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    this.networkRepositoryProvider = networkRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // Argument order matches the HomeViewModel constructor, network repository first and bluetooth
    // repository second; Java evaluates them left to right, so the network provider is queried
    // first.
    return newInstance(networkRepositoryProvider.get(), bluetoothRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<NetworkRepository> networkRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    return new HomeViewModel_Factory(networkRepositoryProvider, bluetoothRepositoryProvider);
  }

  public static HomeViewModel newInstance(NetworkRepository networkRepository,
      BluetoothRepository bluetoothRepository) {
    return new HomeViewModel(networkRepository, bluetoothRepository);
  }
}
