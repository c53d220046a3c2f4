/*
 * Builds a new NsdDiscovery on every get call from an Android Context fetched from the stored
 * provider at that moment. newInstance lets a caller that already has a Context skip the provider.
 */
package com.brasato.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NsdDiscovery_Factory implements Factory<NsdDiscovery> {
  private final Provider<Context> contextProvider;

  public NsdDiscovery_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NsdDiscovery get() {
    return newInstance(contextProvider.get());
  }

  public static NsdDiscovery_Factory create(Provider<Context> contextProvider) {
    return new NsdDiscovery_Factory(contextProvider);
  }

  public static NsdDiscovery newInstance(Context context) {
    return new NsdDiscovery(context);
  }
}
