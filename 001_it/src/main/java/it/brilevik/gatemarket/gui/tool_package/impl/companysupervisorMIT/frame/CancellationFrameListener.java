/*
 * Callback contract on top of SessionChannel: it opens a mass-cancellation frame for a market, is
 * told when a supervisor frame is disposed, and reports a time.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import unnamed.SessionChannel;

public interface CancellationFrameListener extends SessionChannel {

   MassCancellationFrame openFrame( String market, boolean async );

   void frameDisposed( AbstractSupervisorFrame frame );

   long getTime();
}
