/*
 * Callback through which status panels report connection and market status changes.
 */
package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

public interface LoadingListener {

   void onConnectionChanged(boolean connected);
   void onMarketStatusChanged(boolean active);
   
}
