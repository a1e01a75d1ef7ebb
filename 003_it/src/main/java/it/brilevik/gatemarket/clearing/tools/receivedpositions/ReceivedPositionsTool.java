/*
 * Registers a clearing adapter tool whose initialization does nothing beyond reporting startup as
 * complete.
 */
package it.brilevik.gatemarket.clearing.tools.receivedpositions;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;

public class ReceivedPositionsTool extends ClearingAdapterToolInstance 
{
	
	@Override
	public void initialize() 
	{
		startupExecuted();
	}
	
}
