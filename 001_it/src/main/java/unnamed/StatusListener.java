package unnamed;

import java.awt.Color;

/**
 * <p>
 * Listener notified when a status is changed.
 *
 */
public interface StatusListener {

	/**
	 * Called when the status is modified.
	 * @param automaticMode <code>true</code> if automatic mode check is active, <code>false</code>
	 * if manual mode is active
	 * @param status the status
	 * @param marketDataSource the market data source where updating 
	 */
	public void onStatusChanged(boolean automaticMode, Color status, MarketDataSource marketDataSource);
}
