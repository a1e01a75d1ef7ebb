/*
 * Pairs a result handler with the object used as its notifier, and records the tool instance that
 * owns the request.
 */
package it.brilevik.gatemarket.gui.core;

import unnamed.ResultMessage2;

// Wraps a pending request and its notifier
class PendingRequest
{
	  ResultMessage2 handler;
	  Object notifier;
	  final ToolInstance owner;

	  public PendingRequest(ToolInstance owner, final ResultMessage2 handler, final Object notifier)
	  {
	    this.owner = owner;
	    this.notifier = notifier;
	    this.handler = handler;
	  }
}
