/*
 * SessionChannel extension that also lets a data component be removed from callback routing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.pricequotationtool;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The application connectivity connector interface.
 *
 */
public interface ApiCallbackListener extends SessionChannel {

	void removeCallbackListener(DataComponent dataComponent);
}
