package com.brasato.ui.viewmodel;

/**
 * The class name behind BluetoothViewModel_HiltModules.KeyModule's LazyClassKey, read by the component.
 */
public final class BluetoothViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasato.ui.viewmodel.BluetoothViewModel";
}
