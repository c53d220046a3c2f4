/*
 * Builds a new ControlClient on every get call, pulling a CoroutineScope from the stored provider
 * at that moment. newInstance also lets callers construct one directly from a scope they already
 * hold.
 */
package com.brasato.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ControlClient_Factory implements Factory<ControlClient> {
  private final Provider<CoroutineScope> scopeProvider;

  public ControlClient_Factory(Provider<CoroutineScope> scopeProvider) {
    this.scopeProvider = scopeProvider;
  }

  @Override
  public ControlClient get() {
    return newInstance(scopeProvider.get());
  }

  public static ControlClient_Factory create(Provider<CoroutineScope> scopeProvider) {
    return new ControlClient_Factory(scopeProvider);
  }

  public static ControlClient newInstance(CoroutineScope scope) {
    return new ControlClient(scope);
  }
}
