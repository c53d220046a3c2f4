package com.brasato.ui.viewmodel;

/**
 * The class name behind HomeViewModel_HiltModules.KeyModule's LazyClassKey, read by the component.
 */
public final class HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.brasato.ui.viewmodel.HomeViewModel";
}
