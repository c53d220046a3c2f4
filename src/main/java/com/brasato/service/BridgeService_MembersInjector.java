/*
 * Injects dependencies into an existing BridgeService by assigning its controlClient and
 * bluetoothController fields directly, because the object is built elsewhere and only its members
 * are filled in. injectMembers pulls one value from each provider, while the static inject methods
 * let a caller set a single field with a value it already holds.
 */
package com.brasato.service;

import com.brasato.bluetooth.BluetoothController;
import com.brasato.network.ControlClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BridgeService_MembersInjector implements MembersInjector<BridgeService> {
  private final Provider<ControlClient> controlClientProvider;

  private final Provider<BluetoothController> bluetoothControllerProvider;

  public BridgeService_MembersInjector(Provider<ControlClient> controlClientProvider,
      Provider<BluetoothController> bluetoothControllerProvider) {
    this.controlClientProvider = controlClientProvider;
    this.bluetoothControllerProvider = bluetoothControllerProvider;
  }

  public static MembersInjector<BridgeService> create(
      Provider<ControlClient> controlClientProvider,
      Provider<BluetoothController> bluetoothControllerProvider) {
    return new BridgeService_MembersInjector(controlClientProvider, bluetoothControllerProvider);
  }

  @Override
  public void injectMembers(BridgeService instance) {
    injectControlClient(instance, controlClientProvider.get());
    injectBluetoothController(instance, bluetoothControllerProvider.get());
  }

  public static void injectControlClient(BridgeService instance, ControlClient controlClient) {
    instance.controlClient = controlClient;
  }

  public static void injectBluetoothController(BridgeService instance,
      BluetoothController bluetoothController) {
    instance.bluetoothController = bluetoothController;
  }
}
