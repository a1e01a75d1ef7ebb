/*
 * Contract for the price quotation tool's connection channel, adding its tool ID, frame manager
 * and callback removal to SessionChannel.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import it.brilevik.gatemarket.gui.core.FrameManager;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The application connectivity toolConnector interface.
 *
 */
public interface PriceQuotationListener extends SessionChannel {
	
	int getToolID();
	void removeCallbackListener(DataComponent dataComponent);
	FrameManager getToolFrameListener();
}
