/*
 * Assembles a NetworkRepository from an NsdDiscovery and a ControlClient, resolving both providers
 * only when get runs; each call constructs a new repository.
 */
package com.brasato.repository;

import com.brasato.network.ControlClient;
import com.brasato.network.NsdDiscovery;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkRepository_Factory implements Factory<NetworkRepository> {
  private final Provider<NsdDiscovery> nsdDiscoveryProvider;

  private final Provider<ControlClient> controlClientProvider;

  /**
   * Only stores the providers, so no NsdDiscovery or ControlClient is built until get is called.
   */
  public NetworkRepository_Factory(Provider<NsdDiscovery> nsdDiscoveryProvider,
      Provider<ControlClient> controlClientProvider) {
    this.nsdDiscoveryProvider = nsdDiscoveryProvider;
    this.controlClientProvider = controlClientProvider;
  }

  @Override
  public NetworkRepository get() {
    // Java evaluates arguments left to right, so discovery is obtained before the control client,
    // matching the constructor order.
    return newInstance(nsdDiscoveryProvider.get(), controlClientProvider.get());
  }

  public static NetworkRepository_Factory create(Provider<NsdDiscovery> nsdDiscoveryProvider,
      Provider<ControlClient> controlClientProvider) {
    return new NetworkRepository_Factory(nsdDiscoveryProvider, controlClientProvider);
  }

  public static NetworkRepository newInstance(NsdDiscovery nsdDiscovery,
      ControlClient controlClient) {
    return new NetworkRepository(nsdDiscovery, controlClient);
  }
}
