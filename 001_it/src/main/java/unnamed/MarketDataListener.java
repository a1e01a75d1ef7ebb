package unnamed;

import java.util.Properties;

/**
 * Told of each market message about an object it follows (an instrument of a market): the message's name and
 * fields.
 */
public interface MarketDataListener {

	void onUpdate(String marketName, String idObject, boolean isPrice, String msgName, Properties values);

	/** A message about the object that brings no fields. */
	void onNotify(String marketName, String idObject, boolean isPrice, String msgName);
}
