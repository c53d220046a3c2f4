/*
 * Declares the hook through which the component injects members into a BridgeService.
 */
package com.brasato.service;

public interface BridgeService_GeneratedInjector {
  void injectBridgeService(BridgeService bridgeService);
}
