package com.brasato.ui.viewmodel;

/**
 * The class name behind BluetoothViewModel_HiltModules.BindsModule's LazyClassKey, read by the component.
 */
public final class BluetoothViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasato.ui.viewmodel.BluetoothViewModel";
}
