package com.brasato.ui.viewmodel;

/**
 * The class name behind HomeViewModel_HiltModules.BindsModule's LazyClassKey, read by the component.
 */
public final class HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.brasato.ui.viewmodel.HomeViewModel";
}
