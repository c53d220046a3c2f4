/*
 * Dagger factory for A2dpManager. get() pulls a Context from the provider on each call and hands
 * it to newInstance, so every call returns a new manager.
 */
package com.brasato.bluetooth;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class A2dpManager_Factory implements Factory<A2dpManager> {
  private  final Provider<Context> contextProvider;

  public A2dpManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public A2dpManager get() {
    return newInstance(contextProvider.get());
  }

  public static A2dpManager_Factory create(Provider<Context> contextProvider) {
    return new A2dpManager_Factory(contextProvider);
  }

  public static A2dpManager newInstance(Context context) {
    return new A2dpManager(context);
  }
}
